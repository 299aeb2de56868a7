// Server stand-in (stubs/server): a refused request, answered with status FAILED (or ERROR) and a short message.
package de.zennolin.server;

final class ApiException extends RuntimeException {
    final String value;
    final String shortMessage;

    ApiException(String shortMessage, String message) {
        this("FAILED", shortMessage, message);
    }

    ApiException(String value, String shortMessage, String message) {
        super(message);
        this.value = value;
        this.shortMessage = shortMessage;
    }
}
