/*
 * Holds one official account both as a Jackson record from the server (keys such as oa_id and
 * oa_name) and as a row of the official_account_detail table, keyed by _psp_id, which also gets an
 * index once the table is created. Most members are plain accessors. nameFullSequencer and
 * isFollowed are marked @Transient, so they live only in memory. getMenu reads the menu from the
 * JSON string cached in menu_obj; only when that string is empty does it fetch through an operator
 * from OAComFactory and write the result back to the stored row. getFollowInfo uses the same kind
 * of operator, and equals and hashCode depend on psp_id alone.
 */
package nd.sdp.android.im.contact.psp.bean;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.Serializable;
import java.util.List;

import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;

/**
 * 公众号详情
 */
@Table(name = "official_account_detail", execAfterTableCreated = "CREATE INDEX official_account_idx on official_account_detail (_psp_id ASC);")
public class OfficialAccountDetail implements Serializable {

    // 企业公众号
    public static final String TYPE_ENT = "ENT";
    // 订阅公众号
    public static final String TYPE_SUB = "SUB";

    public static final String STATUS_VERIFIED = "VERIFIED";

    public static final String STATUS_FORBIDDEN = "FORBIDDEN";

    public static final String STATUS_CANCELLED = "CANCELLED";

    /**
     * 已认证
     */
    public static final int AUTHED = 1;

    /**
     * 未认证
     */
    public static final int UNAUTHED = 0;

    //_psp_id
    public static final String COLUMN_PSP_ID = "_psp_id";
    //_psp_name
    public static final String COLUMN_PSP_NAME = "_psp_name";
    //_type
    public static final String COLUMN_PSP_TYPE = "_type";
    //_uri
    public static final String COLUMN_PSP_URI = "_uri";
    //_spell
    public static final String COLUMN_PSP_SPELL = "_spell";
    //_spell_idx
    public static final String COLUMN_PSP_SPELL_IDX = "_spell_idx";
    //_is_visible
    public static final String COLUMN_IS_VISIBLE = "_is_visible";
    //_conv_id
    public static final String COLUMN_PSP_CONVID = "_conv_id";


    //公众号Id
    @NotNull
    @Id(column = COLUMN_PSP_ID)
    @NoAutoIncrement
    @JsonProperty("oa_id")
    private long psp_id = 0;
    //公众号名称
    @JsonProperty("oa_name")
    @Column(column = COLUMN_PSP_NAME)
    private String psp_name = "";
    //公众号类型：订阅号 SUB；服务号 ENT
    @JsonProperty("type")
    @Column(column = COLUMN_PSP_TYPE)
    private String type;
    //是否已经认证，认证了1，未认证0
    @JsonProperty("is_auth")
    @Column(column = "_is_auth")
    private int is_auth = 0;
    //认证信息
    @JsonProperty("auth_tips")
    @Column(column = "_auth_tips")
    private String auth_tips;
    //公众号描述
    @JsonProperty("description")
    @Column(column = "_description")
    private String description = "";
    //注册类型
    @JsonProperty("reg_type")
    @Column(column = "_reg_type")
    private String reg_type = "";
    //微应用ID
    @JsonProperty("app_id")
    @Column(column = "_app_id")
    private String app_id = "";
    //公众号会话id
    @JsonProperty("conv_id")
    @Column(column = COLUMN_PSP_CONVID)
    private String conv_id = "";
    //平台URI
    @JsonProperty("uri")
    @Column(column = COLUMN_PSP_URI)
    private long uri;
    //公众号的状态
    @JsonProperty("status")
    @Column(column = "_status")
    private String status = "";
    //拼音
    @JsonProperty("spell")
    @Column(column = COLUMN_PSP_SPELL)
    private String spell;
    //拼音索引
    @JsonProperty("spell_index")
    @Column(column = COLUMN_PSP_SPELL_IDX)
    private String spell_idx;
    //是否可见
    @JsonProperty("is_visible")
    @Column(column = COLUMN_IS_VISIBLE)
    private int is_visible;


    @Transient
    private String nameFullSequencer;

    /**
     * UN_INIT is the starting value of isFollowed below and stays there until setIsFollowed is
     * called.
     */
    public enum IS_FOLLOWED {
        FOLLOWED, UN_FOLLOWED, UN_INIT
    }

    /**
     * Skipped by both JSON and the table, so an instance built from a server reply or a stored row
     * always reads UN_INIT until a caller sets it.
     */
    @JsonIgnore
    @Transient
    private IS_FOLLOWED isFollowed = IS_FOLLOWED.UN_INIT;

    // 菜单的JSON缓存
    @JsonIgnore
    @Column(column = "menu_obj")
    private String menu_obj;

    /**
     * 返回是否关注
     *
     * @return 是否关注
     */
    public IS_FOLLOWED getIsFollowed() {
        return isFollowed;
    }

    /**
     * 设置是否关注
     *
     * @param isFollowed 是否已关注
     */
    public void setIsFollowed(IS_FOLLOWED isFollowed) {
        this.isFollowed = isFollowed;
    }

    /**
     * 获取全字母序
     *
     * @return 字母序
     */
    public String getNameFullSequencer() {
        return nameFullSequencer;
    }

    /**
     * @param nameFullSequencer 设置全字母序
     */
    public void setNameFullSequencer(String nameFullSequencer) {
        this.nameFullSequencer = nameFullSequencer;
    }

    /**
     * Raw JSON of a ResultOfficialAccountMenu, as getAndSaveMenu writes it; null or empty means no
     * cached menu, and getMenu then goes to the server.
     */
    public String getMenu_obj() {
        return menu_obj;
    }

    /**
     * A non-empty value makes getMenu parse this string instead of fetching; a string that does
     * not parse makes getMenu return null.
     */
    public void setMenu_obj(String menu_obj) {
        this.menu_obj = menu_obj;
    }

    /**
     * 获取公众号的uri
     *
     * @return uri的id
     */
    public long getUri() {
        // Stored as a long in _uri, unlike conv_id and app_id, which are strings.
        return uri;
    }

    /**
     *
     * @param uri 设置公众号uri
     */
    public void setUri(long uri) {
        this.uri = uri;
    }

    /**
     * 获取公众号的Id
     *
     * @return psp_id
     */
    public long getPsp_id() {
        // The primary key; with @NoAutoIncrement the database never assigns it, so the value taken
        // from oa_id is stored as it is.
        return psp_id;
    }

    /**
     * 设置公众号的ID
     *
     * @param psp_id 公众号ID
     */
    public void setPsp_id(long psp_id) {
        // equals and hashCode use only this id, so changing it on an instance held in a HashSet or
        // used as a HashMap key leaves that entry unreachable.
        this.psp_id = psp_id;
    }

    /**
     * 获取公众号名称
     *
     * @return 名称
     */
    public String getPsp_name() {
        return psp_name;
    }

    /**
     * 设置公众号名称
     *
     * @param psp_name 公众号名称
     */
    public void setPsp_name(String psp_name) {
        this.psp_name = psp_name;
    }

    /**
     * 获取公众号类型
     *
     * @return 类型
     */
    public String getType() {
        // Compared against TYPE_ENT and TYPE_SUB; getFollowInfo matches it ignoring case, and a
        // null type counts as not ENT.
        return type;
    }

    /**
     * 设置公众号类型
     *
     * @param type 公众号类型
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 获取是否认证
     *
     * @return 是否认证
     */
    public int getIs_auth() {
        // Expected to hold AUTHED (1) or UNAUTHED (0); the field starts at 0.
        return is_auth;
    }

    /**
     * 设置是否认证
     *
     * @param is_auth 是否认证
     */
    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    /**
     * 获取认证tips
     *
     * @return 认证tips
     */
    public String getAuth_tips() {
        return auth_tips;
    }

    /**
     * 设置认证tips
     *
     * @param auth_tips 认证tips
     */
    public void setAuth_tips(String auth_tips) {
        this.auth_tips = auth_tips;
    }

    /**
     * 获取公众号描述
     *
     * @return 描述信息
     */
    public String getDescription() {
        return description;
    }

    /**
     * 设置公众号描述
     *
     * @param description 描述
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 获取注册类型
     *
     * @return 注册类型
     */
    public String getReg_type() {
        return reg_type;
    }

    /**
     * 设置注册类型
     *
     * @param reg_type 注册类型
     */
    public void setReg_type(String reg_type) {
        this.reg_type = reg_type;
    }

    /**
     * 获取应用ID
     *
     * @return 应用ID
     */
    public String getApp_id() {
        return app_id;
    }

    /**
     * 设置应用id
     *
     * @param app_id 应用id
     */
    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    /**
     * 获取会话ID
     *
     * @return 公众号会话id
     */
    public String getConv_id() {
        return conv_id;
    }

    /**
     * 设置公众号会话Id
     *
     * @param conv_id 会话id
     */
    public void setConv_id(String conv_id) {
        this.conv_id = conv_id;
    }

    /**
     * 获取公众号状态
     *
     * @return 公众号状态
     */
    public String getStatus() {
        return status;
    }

    /**
     * 设置公众号状态
     *
     * @param status 状态
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 获取拼音
     *
     * @return 拼音
     */
    public String getSpell() {
        return spell;
    }

    /**
     * 设置拼音
     *
     * @param spell 拼音
     */
    public void setSpell(String spell) {
        this.spell = spell;
    }

    /**
     * 获取拼音索引
     *
     * @return 拼音索引
     */
    public String getSpell_idx() {
        return spell_idx;
    }

    /**
     * 设置拼音索引
     *
     * @param spell_idx 拼音索引
     */
    public void setSpell_idx(String spell_idx) {
        this.spell_idx = spell_idx;
    }

    /**
     * 获取是否显示
     *
     * @return 是否显示
     */
    public int getIs_visible() {
        // An int here, while OfficialAccountFollowInfo carries visibility as the string VISIBLE or
        // INVISIBLE.
        return is_visible;
    }

    /**
     * 设置是否显示
     *
     * @param is_visible 是否显示
     */
    public void setIs_visible(int is_visible) {
        this.is_visible = is_visible;
    }

    /**
     * 获取公众号菜单列表
     *
     * @return 公众号菜单列表
     * @throws ResourceException 获取菜单失败
     */
    public List<OfficialAccountMenu> getMenu() throws ResourceException {
        List<OfficialAccountMenu> buttons;
        // TextUtils.isEmpty treats both null and "" as having no cache, so either one triggers a
        // network fetch.
        if (TextUtils.isEmpty(menu_obj)) {
            // A ResourceException from the fetch propagates to the caller, and nothing is cached
            // in that case.
            ResultOfficialAccountMenu result = getAndSaveMenu(getPsp_id());
            buttons = result.getButtons();
        } else {
            try {
                ObjectMapper mapper = new ObjectMapper();
                // The cached string is parsed back into the same wrapper type that getAndSaveMenu
                // serialised, and the buttons list is taken from it.
                ResultOfficialAccountMenu result = mapper.readValue(menu_obj, ResultOfficialAccountMenu.class);
                buttons = result.getButtons();
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure yields null rather than an exception, and menu_obj is left
                // unchanged, so later calls parse the same string again.
                buttons = null;
            }
        }
        return buttons;
    }

    /**
     * 获取并保存公众号的菜单
     *
     * @param psp_id 公众号id
     * @return 公众号菜单列表
     * @throws ResourceException 获取菜单失败
     */
    private ResultOfficialAccountMenu getAndSaveMenu(long psp_id) throws ResourceException {
        // The operator is built from the global context and the current uri, so the fetch and the
        // save both run against whatever account IMSDKGlobalVariable holds at call time.
        OfficialAccountOperator mOper = OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
        ResultOfficialAccountMenu result = mOper.getOfficialAccountMenu(psp_id);
        try {
            // The in-memory cache is set before the database work, so this instance stops
            // refetching even if the save below fails.
            menu_obj = new ObjectMapper().writeValueAsString(result);
            // The stored row is loaded by id and only its menu_obj is replaced, so the row's other
            // columns keep their stored values rather than this instance's.
            OfficialAccountDetail account = mOper.dbGetOfficialAccountInfo(getPsp_id());
            account.setMenu_obj(menu_obj);
            mOper.dbSaveOrUpdateOfficialAccountInfo(account);
        } catch (Exception e) {
            // Any failure while serialising, reading or saving is caught and printed, and the
            // fetched result is still returned.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断是否为本身
     *
     * @param o 比较对象
     * @return 判断结果
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check means a subclass instance is never equal to a plain
        // OfficialAccountDetail, even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OfficialAccountDetail that = (OfficialAccountDetail) o;
        // Only the id is compared, so two copies with different names or statuses are equal.
        return psp_id == that.psp_id;

    }

    /**
     * 获取公众号关注信息
     *
     * @return OfficialAccountFollowInfo 关注信息
     */
    public OfficialAccountFollowInfo getFollowInfo() {
        // Null is returned in two cases: an ENT-type account, which makes no network call, or a
        // fetch that threw ResourceException.
        OfficialAccountFollowInfo info = null;
        if (TYPE_ENT.equalsIgnoreCase(type)) {
            return info;
        }
        OfficialAccountOperator mOper = OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
        try {
            // A synchronous server call on the current thread, made through an operator built the
            // same way as in getAndSaveMenu.
            info = mOper.getOfficialAccountFollowInfo(psp_id);
        } catch (ResourceException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 返回hash值
     *
     * @return 对象的hash值
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits in the same way as Long.hashCode: for psp_id
        // 0x100000002, the high half 1 XOR the low half 2 gives 3.
        return (int) (psp_id ^ (psp_id >>> 32));
    }
}
