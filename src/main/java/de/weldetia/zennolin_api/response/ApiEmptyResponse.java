/*
 * Response with neither payload nor error, used for empty collections.
 */
package de.weldetia.zennolin_api.response;

public class ApiEmptyResponse<T> extends ApiResponse<T> {
}
