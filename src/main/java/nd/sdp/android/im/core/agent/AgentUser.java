/*
 * Holds one agent record that serves both as a JSON body read through Jackson and as a row of the
 * AgentUser table, keyed and indexed by uri. Unknown JSON fields are ignored. The static
 * getAgentUserFromDb looks a record up by uri, and saveToDb writes the current instance. Both open
 * the default common database and swallow database errors, so callers get null or no effect rather
 * than an exception.
 */
package nd.sdp.android.im.core.agent;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;

/**
 * 代理人
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(name = AgentUser.TABLE_NAME,execAfterTableCreated =  "CREATE INDEX index_agent_user ON " + AgentUser.TABLE_NAME +" (uri)")
public class AgentUser{
    public final static String TABLE_NAME = "AgentUser";

    /**
     * Primary key and lookup column, marked non-null for storage.
     */
    @JsonProperty("uri")
    @Id
    @Column(column = "uri")
    @NotNull
    private String uri;

    @JsonProperty("agent")
    @Column(column = "agent")
    private String agent;

    @JsonProperty("agentuser")
    @Column(column = "agentuser")
    private String agentuser;

    @JsonProperty("cachename")
    @Column(column = "cachename")
    private String cachename;




    public String getUri(){
        return uri;
    }

    public void setUri(final String pUri){
        this.uri = pUri;


    }

    public String getAgent(){
        return agent;
    }

    public void setAgent(final String pAgent){
        this.agent = pAgent;


    }

    public String getAgentuser(){
        return agentuser;
    }

    public void setAgentuser(final String pAgentuser){
        this.agentuser = pAgentuser;


    }

    public String getCachename(){
        return cachename;
    }

    public void setCachename(final String pCachename){
        this.cachename = pCachename;
    }

    /**
     * Returns null for a null or empty uri, when no database helper is available, when no row
     * matches, or when the query throws.
     */
    public static AgentUser getAgentUserFromDb(String uri){
        if(TextUtils.isEmpty(uri)){
            return null;
        }
        DbUtils dbUtils = IMDbUtils.createDefaultCommon();
        if(dbUtils == null) return null;
        AgentUser agent = null;
        try {
            agent = dbUtils.findFirst(Selector.from(AgentUser.class).where("uri", "=", uri),AgentUser.TABLE_NAME);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return agent;
    }

    public void saveToDb(){
        DbUtils dbUtils = IMDbUtils.createDefaultCommon();
        // With no database helper the save is skipped silently.
        if(dbUtils == null) return ;
        try {
            dbUtils.save(this, AgentUser.TABLE_NAME);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
