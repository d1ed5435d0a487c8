/*
 * Builds sample list and detail caching pipelines. In each, an HttpWrapper feeds a CacheProxy made
 * by CacheProxyFactory, which is wrapped in a CacheProxyDataSource and registered as "base" on a
 * DataLayerBase. When the asynchronous retrieve finishes, onDataReady first switches to any
 * refreshed result. It then either displays the data once, when the cache has expired, or walks
 * pages through nextPage. nextPage calls itself from each page's completion callback until the
 * source reports no more rows.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataLayerBase;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.network.HttpWrapper;

import org.json.JSONException;

public class CacheProxyTester {

    public void testListCache()
    {
        HttpWrapper client = new HttpWrapper("http://203.0.113.10/a.php");
        CacheProxy proxy = CacheProxyFactory.initListRequestWithHttpWrapper(
                client, new Api("sample", "test"));
        proxy.setSortField("key");//对结果进行排序
        proxy.setKeyField("key");//设置唯一键
        proxy.setExpire(600);//设置过期时间（秒）
        // These three names tell the proxy which request fields carry the last sequence, the page
        // number and the page size.
        proxy.setApiParamNameForLastSeq("_lastSeq");//lastSeq
        proxy.setApiParamNameForPage("_page"); //页码
        proxy.setApiParamNameForPageSize("_pageSize");//每页条数
        final CacheProxyDataSource ds = new CacheProxyDataSource(proxy);
        ds.setPageSize(3);//设置每页条数
        final DataLayerBase dl = new DataLayerBase();
        // The source must be registered as "base" because onDataReady, display and nextPage all
        // look it up by that name.
        dl.addDataSource("base", ds);
        dl.retrieveDataAsync(new IDataLayer.VoidBlock()
        {
            @Override
            public void triggerBlock() {
                onDataReady(dl);
            }
        });

    }

    public void onDataReady(DataLayerBase dl)
    {
        IDataSource ds = dl.dataSourceForName("base");
        // A pending refresh result is applied first, so the expiry check and display below read
        // the newer data.
        if(ds.hasRefreshResult())
        {
            Logger.i(getClass(), "cacheProxy has refresh result  !");
            ds.useRefreshResult();
        }
        if(ds.cacheExpire())
        {
            Logger.i(getClass(), "cacheProxy need refresh , show pull to refresh!");
            display(dl);
        }else{
            nextPage(dl);
        }
    }

    protected void display(DataLayerBase dl)
    {
        IDataSource ds = dl.dataSourceForName("base");
        IDataResult res = ds.result();
        //省略 Header 等处理
        while(res.next())
        {
            Logger.i(getClass(), "cacheProxy result=" + res.resultDictionary());
            //do with res
        }
    }


    protected void nextPage(DataLayerBase dl)
    {
        display(dl);
        // Each completed page re-enters nextPage, which displays again and stops once
        // canLoadMoreInCurrentDs turns false.
        if (dl.dataSourceForName("base").result().canLoadMoreInCurrentDs()){
            dl.dataSourceForName("base").nextPageWithCompletion(new IDataSource.IDataSourceComplete() {
                @Override
                public void completion(IDataSource ds) {
                    nextPage(dl);
                }
            });
        }

    }

    public void testDetailCache()
    {
        HttpWrapper client = new HttpWrapper("http://203.0.113.10/jsonDetail.php", true);
        //如果参数较多，使用addPostField
        try {
            // A JSONException is only logged, so the proxy is still built with whatever fields
            // were added before the failure.
            client.addPostField("_lastSeq", "120");
            client.addPostField("_otherField", "field111");
        } catch (JSONException e) {
            Logger.w(getClass(), "" + e.getMessage());
        }

        // The detail proxy sets only the key field and the expiry, with no sort field or paging
        // parameter names, and then uses the same "base" and onDataReady flow.
        CacheProxy proxy = CacheProxyFactory.initDetailRequestWithHttpWrapper(
                client, new Api("sample", "test"));
        proxy.setKeyField("key");//设置唯一键
        proxy.setExpire(600);//设置过期时间（秒）

        final CacheProxyDataSource ds = new CacheProxyDataSource(proxy);
        ds.setPageSize(3);//设置每页条数
        final DataLayerBase dl = new DataLayerBase();
        dl.addDataSource("base", ds);
        dl.retrieveDataAsync(new IDataLayer.VoidBlock()
        {
            @Override
            public void triggerBlock() {
                onDataReady(dl);
            }
        });
    }
}
