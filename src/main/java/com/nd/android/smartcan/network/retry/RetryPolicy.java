package com.nd.android.smartcan.network.retry;

import android.os.SystemClock;

import com.nd.android.smartcan.network.exception.PerformException;

public class RetryPolicy implements Cloneable
{
	/*
	 * An instance of the retry policy that does not perform any retries.
	 */
	public static RetryPolicy NONE = new RetryPolicy(0, 0);
	/*
	 * The current retry count which is incremented every time a retry is performed.
	 */
	private int mCurrentRetryCount;

	/*
	 * The maximum number of times a retry will be performed for this resource.
	 */
	private int mMaxNumRetries;

	/*
	 * The wait time in milliseconds before a retry is performed.
	 */
	private int mRetryWaitTime;


	/**
	 * Constructs a {@link RetryPolicy} with the given number of retries and wait time.
	 */
	public RetryPolicy(int maxNumRetries, int retryWaitTime)
	{
		this.mMaxNumRetries = maxNumRetries;
		this.mRetryWaitTime = retryWaitTime;
	}

	/**
	 * Returns the wait time between retries (in milliseconds).
	 */
	public int getWaitTime()
	{
		return mRetryWaitTime;
	}

	/**
	 * Returns the current retry count.
	 */
	public int getCurrentRetryCount()
	{
		return mCurrentRetryCount;
	}


	/**
	 * Sets the maximum number of retry attempts.
	 */
	public void setMaxNumRetries(int maxNumRetries)
	{
		this.mMaxNumRetries = maxNumRetries;
	}
	
	/**
	 * Sets the wait time between retry attempts.
	 */
	public void setRetryWaitTime(int retryWaitTime)
	{
		this.mRetryWaitTime = retryWaitTime;
	}

	/**
	 * Counts a retry; rethrows the error when no attempts remain, otherwise waits before the next attempt.
	 * @param ioe The error of the last attempt.
	 */
	public void retry(PerformException ioe) throws PerformException
	{
		// The count rises before the check, so with mMaxNumRetries = 2 the third call throws:
		// retries happen at counts 1 and 2, and count 3 exceeds the limit.
		mCurrentRetryCount++;
		if (!hasAttemptRemaining())
		{
			// Rethrows the caller's own exception so the last failure reaches the caller
			// unchanged.
			throw ioe;
		}
		if(mRetryWaitTime > 0)
		{
			SystemClock.sleep(mRetryWaitTime);
		}
	}

	/**
	 * Returns true if this policy has attempts remaining, false otherwise.
	 */
	protected boolean hasAttemptRemaining() {
		// Uses <= so the limit counts retries, not total attempts; NONE with 0 fails on the first
		// retry call.
		return mCurrentRetryCount <= mMaxNumRetries;
	}
	
	/**
	 * Field copy duplicates the current retry count too; the fallback path starts again from zero.
	 */
	@Override
	public RetryPolicy clone()
	{
		RetryPolicy rp = null;
		try
		{
			rp = (RetryPolicy) super.clone();
		} 
		catch (CloneNotSupportedException e)
		{
			rp = new RetryPolicy(mMaxNumRetries, mRetryWaitTime);
		}
		return rp;
	}
}
