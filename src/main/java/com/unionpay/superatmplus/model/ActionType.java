package com.unionpay.superatmplus.model;

/**
 * Actions a handler can receive; NO_PROCESSING means nothing should be done.
 */
public enum ActionType {

	DOWNLOAD,	//下载
    CHANGE_THEME,	//换肤
    DELETE,	//删除
    NO_PROCESSING,	//无操作
}
