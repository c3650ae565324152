/*
 * Gson target for a red packet reply, of which only the response state and message are read.
 */
package com.obbemex.passByLangFang.bean;

public class GetRedPackBean {
    private String responseState;
    private String msg;

    public String getResponseState() {
        return responseState;
    }

    public String getMsg() {
        return msg;
    }
}
