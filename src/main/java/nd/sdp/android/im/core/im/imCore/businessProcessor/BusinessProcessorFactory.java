/*
 * A single enum instance keeps a thread-safe map from system notification type to its business
 * processor, filled by registerBusinessProcessor and read by getBusinessProcessor. Ordinary IM
 * messages instead use one fixed processor created with the instance and returned by
 * getIMProcessor.
 */
package nd.sdp.android.im.core.im.imCore.businessProcessor;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.processor.IMBusinessProcessor;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

/**
 * 
 * 系统消息Processor工厂
 */
public enum BusinessProcessorFactory {
    
    instance;
    
    private ConcurrentHashMap<SystemNotify, IBusinessProcessor> mProcessorMap = new ConcurrentHashMap<SystemNotify, IBusinessProcessor>();
    
    private IBusinessProcessor mIMBusinessProcessor = new IMBusinessProcessor();

    /**
     * 注册针对每种系统消息的Processor
     * @param pNotify
     * @param pProcessor
     */
    public void registerBusinessProcessor(SystemNotify pNotify, IBusinessProcessor pProcessor) {
        
        // First registration wins: null arguments are ignored and a type already mapped keeps its
        // processor, so a second registration for it is silently dropped.
        if (pNotify != null 
                && pProcessor != null
                && !mProcessorMap.containsKey(pNotify)) {
            mProcessorMap.put(pNotify, pProcessor);
        }
    }
    
    /**
     * 从工厂中获取响应的系统消息Processor
     * @param pNotify
     * @return
     */
    public IBusinessProcessor getBusinessProcessor(SystemNotify pNotify) {
        
        // Null is rejected here because ConcurrentHashMap.get throws on a null key.
        if (pNotify == null) {
            return null;
        }
        
        return mProcessorMap.get(pNotify);
    }
    
    /**
     * 
     * 获取IM消息的Processor
     */
    public IBusinessProcessor getIMProcessor() {
        
        return mIMBusinessProcessor;
    }
}
