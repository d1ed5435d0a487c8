/*
 * Names the two orders a queue can be drained in: FIFO or LIFO.
 */
package com.nd.smartcan.appfactory.keying;

/**
 * Lifo & FIFO
 */
public enum QueueProcessingType {

	FIFO, LIFO
}
