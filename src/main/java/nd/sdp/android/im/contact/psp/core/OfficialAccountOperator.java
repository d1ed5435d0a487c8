package nd.sdp.android.im.contact.psp.core;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspSubInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.bean.ResultOfficialAccountMenu;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;

/**
 * 官方帐号模块接口
 *
 */
public interface OfficialAccountOperator {
	/**
	 * Size value that means no row limit; only dbGetMyOfficialAccount checks for it.
	 */
	int ALL = -1;
    /**
     * 获取官方账号订阅列表
     * @return
     * @throws ResourceException
     */
    public ResultGetPspSubInfoList getSubOfficialAccountList() throws ResourceException;

    /**
     * 搜索（或浏览）官方账号
     * @param key 搜索关键字
     * @param start 开始
     * @param size 读取条数
     * @return
     * @throws ResourceException
     */
    public ResultGetPspInfoList searchOfficialAccount(String key, int start, int size) throws ResourceException;

    /**
     * 订阅官方账号
     * @param psp_id 官方账号ID
     * @return
     * @throws ResourceException
     */
    public OfficialAccountDetail subscribeOfficialAccount(long psp_id) throws ResourceException;

    /**
     * 取消订阅
     * @param psp_id 官方账号ID
     * @return
     * @throws ResourceException
     */
    public OfficialAccountDetail unsubscribeOfficialAccount(long psp_id) throws ResourceException;

    /**
     * 收藏官方账号
     * @param psp_id 官方账号ID
     * @return
     * @throws ResourceException
     */
    public OfficialAccountDetail collectOfficialAccount(long psp_id) throws ResourceException;

    /**
     * 取消收藏官方账号
     * @param psp_id 官方账号ID
     * @return
     * @throws ResourceException
     */
    public OfficialAccountDetail cancelCollectOfficialAccount(long psp_id) throws ResourceException;

    /**
     * 根据官方账号ID列表(json数组)、批量获取官方帐号信息
     * @param ids 官方账号ID列表
     * @return
     * @throws ResourceException
     */
    public ResultGetPspInfoList getOfficialAccountInfos(List<Long> ids) throws ResourceException;

    /**
     * 获取官方账号菜单
     * @param psp_id 官方账号ID
     * @return
     * @throws ResourceException
     */
    public ResultOfficialAccountMenu getOfficialAccountMenu(Long psp_id) throws ResourceException;

    /**
     * 从数据库获取官方账号信息
     * @param psp_id 官方账号ID
     * @return
     */
    public OfficialAccountDetail dbGetOfficialAccountInfo(long psp_id);

    /**
     * 从数据库获取我所有的官方账号
     * @param type 现在所属的type
     * @param start 开始
     * @param size 读取条数
     * @return
     */
    public List<OfficialAccountDetail> dbGetMyOfficialAccount(OfficialAccountType type, int start, int size);

    /**
     * 修改官方账号信息
     * @param info 官方账号信息
     */
    public boolean dbModOfficialAccountInfo(OfficialAccountDetail info);

    /**
     * 保存官方账号信息
     * @param info 官方账号信息
     */
    public boolean dbSaveOrUpdateOfficialAccountInfo(OfficialAccountDetail info);

    /**
     * 从数据库删除官方账号信息
     * @param psp_id 官方账号ID
     */
    public boolean dbDeleteOfficialAccountInfo(long psp_id);

	/**
	 * Removes every locally stored official account row, whatever its type or visibility.
	 */
	public boolean dbDeleteAllOfficialAccount();
	/**
     * 判断本地数据库中是否存在该官方账号
     * @param psp_id 官方账号ID
     */
    boolean isDbOfficialAccountSubscribed(long psp_id);

    /**
     * 本地查询搜索官方账号
     * @param key 搜索关键字
     * @param start 开始
     * @param size 读取条数
     * @return
     */
    List<OfficialAccountDetail> dbSearchOfficialAccount(String key, int start, int size);

    /**
     * 根据官方账号Uri从本地数据库获取官方账号信息
     * @param uri 官方账号uri
     * @return 如果未找到即返回NULL
     */
    OfficialAccountDetail dbGetOfficialAccountByUri(String uri);

    /**
     * 根据官方账号Conv_id从本地数据库获取官方账号信息
     * @param conv_id 官方账号对应conv_id
     * @return 如果未找到即返回NULL
     */
    OfficialAccountDetail dbGetOfficialAccountByConvID(String conv_id);

    /**
     * 根据官方账号ID获取官方账号关注人数等信息
     * @param pspID 官方账号ID
     */
    OfficialAccountFollowInfo getOfficialAccountFollowInfo(long pspID) throws ResourceException;

    /**
     * 获取推荐官方账号列表
     * @param start 开始
     * @param size 获取大小
     * @return
     * @throws ResourceException
     */
    ResultGetRecommendPspList getRecommendPspList(int start, int size) throws ResourceException;

}
