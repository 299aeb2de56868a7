/*
 * Rewrites each outgoing request to ask for Brotli or gzip, then, when the response is
 * Brotli-encoded, wraps its body in a streaming Brotli decoder so later readers get plain bytes.
 */
package de.weldetia.zennolin.other;

import java.io.IOException;
import de.jalvirio.zennolin.stashlog.LogUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import org.brotli.dec.BrotliInputStream;
import org.jetbrains.annotations.NotNull;

public class BrotliInterceptor implements Interceptor {
    @NotNull
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request().newBuilder().removeHeader("Accept-Encoding").addHeader("Accept-Encoding", "br, gzip").build();
        Response response = chain.proceed(request);
        String contentEncoding = response.header("Content-Encoding");

        // Only the exact value "br" triggers decoding; a value such as "BR" or a list of several
        // encodings passes through untouched.
        if (contentEncoding != null && contentEncoding.equals("br")) {
            LogUtils.info(BrotliInterceptor.class.getSimpleName(), "using brotly");
            ResponseBody body = response.body();
            BufferedSource newSource = Okio.buffer(Okio.source(new BrotliInputStream(body.source().inputStream())));
            // The header is dropped so later code does not try to decode the body again, and -1
            // marks the decompressed length as unknown.
            response = response.newBuilder().removeHeader("Content-Encoding").body(ResponseBody.create(body.contentType(), -1, newSource)).build();
        }
        return response;
    }
}
