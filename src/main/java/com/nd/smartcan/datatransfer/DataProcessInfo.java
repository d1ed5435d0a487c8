/*
 * Immutable bundle of what one transfer task needs: endpoints, listener, options, direction, and
 * the per-key lock and key that DataTransfer gets from the engine before it builds a
 * DataTransferTask.
 */
package com.nd.smartcan.datatransfer;

import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.concurrent.locks.ReentrantLock;

public class DataProcessInfo {
	final IDataProcessListener listener;
	final String remoteUrl;
	final String localFilePath;
	final DataProcessOptions option;
	/**
	 * True for a download and false for an upload; DataTransfer passes these as literals.
	 */
	final boolean isDownFile;
	final ReentrantLock dataProcessUpDownLock;
	final String dataProcessKey;

	public DataProcessInfo(String remoteUrl, String localFilePath,
						   IDataProcessListener listener, DataProcessOptions option, boolean isDownFile, ReentrantLock dataProcessUpDownLock, String dataProcessKey) {
		this.listener = listener;
		this.remoteUrl = remoteUrl;
		this.localFilePath = localFilePath;
		this.option = option;
		this.isDownFile = isDownFile;
		this.dataProcessUpDownLock = dataProcessUpDownLock;
		this.dataProcessKey = dataProcessKey;
	}

}
