/*
 * Per-call settings for a transfer, built once through the nested Builder and read-only
 * afterwards. DataTransfer requires a non-null processor in any options it is given, and uses a
 * download-only default only when the caller passes no options at all.
 */
package com.nd.smartcan.datatransfer;

import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

import java.util.Map;

/**
 * <b>功能描述：</b>配置文件数据处理设置 <br/>
 * <b>使用场景：</b>配置参数
 */
public final class DataProcessOptions {

    private final IDataProcessor mIDataProcessor;
    /**
     * Opaque value handed back through getExtraObject; nothing in this class reads it.
     */
    private final Object extraForDataProcess;
    private final Map<String, Object> requestPropertyHashMap;
    private final IFileDownloader mIFileDownloader;
    private final IFileUpLoader mIFileUpLoader;

	public Map<String, Object> getRequestPropertyHashMap() {
		return requestPropertyHashMap;
	}

	public Object getExtraObject() {
        return extraForDataProcess;
    }



	public IFileUpLoader getIFileUpLoader() {
		return mIFileUpLoader;
	}

	public IFileDownloader getIFileDownloader() {
		return mIFileDownloader;
	}

    public IDataProcessor getIDataProcessor() {
        return mIDataProcessor;
    }

    /**
     * Copies each Builder field as it stands at build time, so later setter calls on the same
     * Builder do not change this instance.
     */
    private DataProcessOptions(Builder builder){
        this.mIDataProcessor = builder.mIDataProcessor;
        this.extraForDataProcess = builder.extraForDataProcess;
        this.requestPropertyHashMap = builder.requestPropertyHashMap;
    	this.mIFileDownloader = builder.mIFileDownloader;
    	this.mIFileUpLoader = builder.mIFileUpLoader;
    }
    
    /**
     * Default that DataTransfer.downFile uses when options is null: only the processor is set,
     * from DefaultConfigurationFactory, so downloader, uploader, request properties and the extra
     * object all stay null.
     */
    public static DataProcessOptions createSimpleDownOption(){
    	 return new Builder()
         				.dataProcessor(DefaultConfigurationFactory.getDefaultDownFileProcess())
         				.build();
    }

    /**
     * Builder for {@link DataProcessOptions}
     */
    public static class Builder {
        /**
         * Every field stays null unless its setter is called; build applies no defaults and no
         * validation, so a missing processor is rejected only later, in DataTransfer.
         */
        private IDataProcessor mIDataProcessor;
        private Object extraForDataProcess = null;
        private Map<String, Object> requestPropertyHashMap;
        private IFileDownloader mIFileDownloader;
        private IFileUpLoader mIFileUpLoader;


        public Builder dataProcessor(IDataProcessor mIDataProcessor) {
            this.mIDataProcessor = mIDataProcessor;
            return this;
        }

        public Builder requestPropertyHashMap(Map<String, Object> requestPropertyHashMap) {
            this.requestPropertyHashMap = requestPropertyHashMap;
            return this;
        }

        public Builder fileDownloader(IFileDownloader mIFileDownloader){
        	this.mIFileDownloader = mIFileDownloader;
        	return this;
        }

        public Builder fileUpLoader(IFileUpLoader mIFileUpLoader){
        	this.mIFileUpLoader = mIFileUpLoader;
        	return this;
        }

        public Builder extraForDataProcess(Object extraForDataProcess) {
            this.extraForDataProcess = extraForDataProcess;
            return this;
        }

        public DataProcessOptions build(){
            return new DataProcessOptions(this);
        }
    }
}
