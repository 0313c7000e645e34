/*
 * Generic envelope for a server reply: a header whose succflag equals 1 on success and whose
 * errorcode otherwise keys an error-text table, plus a data payload. The payload is held as a
 * plain Object, so callers re-serialize it to JSON and parse that into a concrete type, as the
 * contact loader does.
 */
package com.erp.sunon.model.http.response;

/**
 * 应答报文: {"header":{"succflag","errorcode","trdate"},"data":...}
 */
public class Response<T> {

	private Header header;
	private Object data;

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public static class Header {
		private int succflag;
		private String errorcode;
		private String trdate;

		public int getSuccflag() {
			return succflag;
		}

		public void setSuccflag(int succflag) {
			this.succflag = succflag;
		}

		public String getErrorcode() {
			return errorcode;
		}

		public void setErrorcode(String errorcode) {
			this.errorcode = errorcode;
		}

		public String getTrdate() {
			return trdate;
		}

		public void setTrdate(String trdate) {
			this.trdate = trdate;
		}
	}
}
