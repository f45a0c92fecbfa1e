package com.teldetor.base.model;

import java.io.Serializable;

/**
 * General info of a server response: its code and message.
 */
public class BaseModel implements Serializable {

    public int code;
    public String message;
}
