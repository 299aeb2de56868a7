/*
 * Holds a successful response's payload and returns it unchanged from getData; the constructor
 * does not reject null.
 */
package de.weldetia.zennolin_api.response;

public class ApiSuccessResponse<T> extends ApiResponse<T>{

    private final T data;

    public ApiSuccessResponse(T data) {
        super();
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
