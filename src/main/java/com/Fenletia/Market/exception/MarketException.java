/*
 * A final checked exception, built with or without a detail message.
 */
package com.Fenletia.Market.exception;

public final class MarketException extends Exception {

    public MarketException() {
    }

    public MarketException(final String message) {
        super(message);
    }
}
