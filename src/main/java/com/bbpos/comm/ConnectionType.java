package com.bbpos.comm;

public enum ConnectionType {
	PHONE
}
