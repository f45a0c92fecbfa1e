package com.teldetor.base.http.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * An answer kept as JSON: data is the whole answer object, e.g.
 * {"code":0,"message":"..","result":{..}}, for converters and callers to read.
 */
public class JsonResult extends Result<JSONObject> {
}
