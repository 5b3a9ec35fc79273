// Stand-in for fetch2 (com.tonyodev.fetch2, not served): why a download or an enqueue failed.
// The throwable that caused it is carried along, as the callers read it.
package com.tonyodev.fetch2

enum class Error(val value: Int) {
    UNKNOWN(-1),
    NONE(0),
    FILE_NOT_CREATED(1),
    CONNECTION_TIMED_OUT(2),
    UNKNOWN_HOST(3),
    HTTP_NOT_FOUND(4),
    REQUEST_ALREADY_EXIST(9),
    DOWNLOAD_NOT_FOUND(10),
    REQUEST_NOT_SUCCESSFUL(30);

    @Volatile
    var throwable: Throwable? = null
}
