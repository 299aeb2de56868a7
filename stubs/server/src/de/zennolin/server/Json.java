// Server stand-in (stubs/server): JSON helpers of the stand-in server, built on Jackson.
package de.zennolin.server;

import com.fasterxml.jackson.core.json.JsonWriteFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Answers are plain maps and lists; written as ASCII so the signed text is the same in any charset. */
final class Json {
    static final ObjectMapper MAPPER = JsonMapper.builder().enable(JsonWriteFeature.ESCAPE_NON_ASCII).build();

    private Json() {
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static <T> List<Object> list(Collection<T> items, java.util.function.Function<T, Object> mapper) {
        List<Object> out = new ArrayList<>(items.size());
        for (T item : items) out.add(mapper.apply(item));
        return out;
    }

    static String write(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses JSON text into maps, lists, strings, numbers and booleans; null for empty or "null". */
    static Object read(String text) {
        if (text == null || text.isEmpty() || text.equals("null")) return null;
        try {
            return MAPPER.readValue(text, Object.class);
        } catch (Exception e) {
            throw new ApiException("invalid_parameter", "Malformed JSON value");
        }
    }

    static long toLong(Object value, long fallback) {
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException ignored) {
                return fallback;
            }
        }
        return fallback;
    }

    static List<Long> toLongList(Object value) {
        List<Long> out = new ArrayList<>();
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                long l = toLong(o, Long.MIN_VALUE);
                if (l != Long.MIN_VALUE) out.add(l);
            }
        }
        return out;
    }
}
