// Stand-in for xUtils 2's RequestParams: the form fields (and files) of a request sent by HttpUtils.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	/** One form field. Files are kept by path (file is null for text fields). */
	public static class BodyPart {
		public final String name;
		public final String value;
		public final String file;

		BodyPart(String name, String value, String file) {
			this.name = name;
			this.value = value;
			this.file = file;
		}
	}

	private final List<BodyPart> bodyParams = new ArrayList<BodyPart>();

	/** A text field; a null value is sent as empty. */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BodyPart(name, value, null));
	}

	/** A file field; the request is then sent as multipart/form-data. */
	public void addBodyParameter(String name, File file) {
		bodyParams.add(new BodyPart(name, null, file.getAbsolutePath()));
	}

	/** The fields in the order they were added. */
	public List<BodyPart> getBodyParams() {
		return bodyParams;
	}
}
