package com.selrolix.mdk.sensor;

/**
 * The error code of a WebApiError. SelroLixException maps the first five by ordinal, and any other
 * code to Error, so the order must stay.
 */
public enum WebApiErrorCode {
    Failed,
    NotFound,
    NotReady,
    Denied,
    WrongId,
    Error
}
