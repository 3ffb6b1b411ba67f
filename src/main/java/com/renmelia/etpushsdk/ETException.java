/*
 * Checked exception that carries an integer error code alongside the usual message and cause.
 * Constructors that take no code store EXCEPTION (0), and getCode returns whatever code was
 * stored. One constructor can also write the message to the debug log under a caller-supplied tag
 * before returning.
 */
package com.renmelia.etpushsdk;

import android.support.annotation.NonNull;
import com.renmelia.etpushsdk.util.Logger;

public class ETException extends Exception {
    private static final long serialVersionUID = 1L;
    public static final int EXCEPTION = 0;

    /**
     * Codes for the RAF initialize failures; the constructors accept any int, so callers are not
     * limited to these four values.
     */
    public static final int RAF_INITIALIZE_EXCEPTION = 1;

    public static final int RAF_INITIALIZE_ENCRYPTION_FAILURE = 2;

    public static final int RAF_INITIALIZE_ENCRYPTION_OPTOUT_FAILURE = 3;

    /**
     * Every constructor assigns this, so the unboxing in getCode never meets null.
     */
    private Integer mErrorCode;

    public ETException() {
        super();
        mErrorCode = EXCEPTION;
    }

    public ETException(final int code) {
        super();
        mErrorCode = code;
    }

    public ETException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
        mErrorCode = EXCEPTION;
    }

    public ETException(final String detailMessage, final int code, final Throwable throwable) {
        super(detailMessage, throwable);
        mErrorCode = code;
    }

    public ETException(final String detailMessage) {
        super(detailMessage);
        mErrorCode = EXCEPTION;
    }

    public ETException(@NonNull final String detailMessage,
                       final boolean logException,
                       @NonNull final String logTag) {
        super(detailMessage);
        // Logging is optional and uses the tag exactly as given; the message is stored either way.
        if (logException) {
            Logger.d(logTag, detailMessage);
        }
        mErrorCode = EXCEPTION;
    }

    public ETException(final String detailMessage, final int code) {
        super(detailMessage);
        mErrorCode = code;
    }

    public ETException(final Throwable throwable) {
        super(throwable);
        mErrorCode = EXCEPTION;
    }

    public ETException(final int code, final Throwable throwable) {
        super(throwable);
        mErrorCode = code;
    }

    public int getCode() {
        return mErrorCode;
    }
}
