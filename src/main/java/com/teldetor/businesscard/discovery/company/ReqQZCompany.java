package com.teldetor.businesscard.discovery.company;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.req.CacheRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqQZCompany extends CacheRequest<ModelCompany> {

	/**
	 * Kept from the constructor; parse does not read it.
	 */
	long time;
	int code;
	String msg;
	List<ModelCompany> data;

	public ReqQZCompany(long time) {
		this.time = time;
	}

	@Override
	public int parse(String content) {

		// result codes: FAILURE other error, ERROR empty content, SUCCESS ok
		int rt = FAILURE;

		try {
			if (StringUtil.isBlank(content)) {
				rt = ERROR;
			} else {
				JSONObject jb = NBSJSONObjectInstrumentation.init(content);

				// A missing or non-zero code is a server error: message and code are kept, data
				// stays null and the result stays FAILURE.
				if (jb.isNull("code") || jb.optInt("code") != 0) {
					msg = jb.optString("message", "");
					code = jb.optInt("code");
				} else {

					JSONArray ja = jb.optJSONArray("results");

					data = new ArrayList<ModelCompany>();

					// A missing results array gives an empty list that still counts as success.
					for (int i = 0; ja != null && i < ja.length(); i++) {
						ModelCompany mpModel=new ModelCompany();

						mpModel.insId = ja.getJSONObject(i).optString("insId");
						mpModel.insName = ja.getJSONObject(i).optString("insName");
						mpModel.insLogo = ja.getJSONObject(i).optString("insLogo");
						mpModel.insUrl = ja.getJSONObject(i).optString("insUrl");
						mpModel.cardArr = ja.getJSONObject(i).optString("cardArr");
						data.add(mpModel);
					}
					rt = SUCCESS;
				}
			}
		} catch (Exception e) {
			// A bad entry stops parsing with FAILURE, leaving data partly filled.
			e.printStackTrace();
		}
		return rt;
	}
}
