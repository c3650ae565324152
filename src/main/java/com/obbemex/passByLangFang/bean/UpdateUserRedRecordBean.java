/*
 * Gson target for the reply to a red record update, of which only the state and message are read.
 */
package com.obbemex.passByLangFang.bean;

public class UpdateUserRedRecordBean {
    private String responseState;
    private String msg;

    public String getResponseState() {
        return responseState;
    }

    public String getMsg() {
        return msg;
    }
}
