package de.weldetia.zennolin_api.model.enums;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * How a file or image is fetched: plain GET, POST with the connection data, or from inside the app.
 */
public enum RequestType {
	GET("get"),
	POST("post"),
	INTERNAL("internal");

	private final @Nonnull String type;
	private static final Map<String, RequestType> map = new HashMap<>();

	static {
		for (RequestType value : values())
			map.put(value.getText(), value);
	}

	RequestType(@Nonnull String type) {
		this.type = type;
	}

	@Nullable
	public static RequestType findByKey(@Nullable String type) {
		return type == null ? null : map.get(type.toLowerCase(Locale.ROOT));
	}

	@Nonnull
	public String getText() {
		return type;
	}
}
