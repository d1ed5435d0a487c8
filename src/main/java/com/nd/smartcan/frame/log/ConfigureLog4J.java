/*
 * Process-wide singleton that builds up one LogConfigurator from defaults, an optional properties
 * file and setter calls, then applies it to log4j. It also packs rotated log files into a zip. The
 * expected order is getInstance, then init(context) to fix the smartcan directory and log file
 * path, then any setters, then configure. configure re-reads log.properties, when present, just
 * before applying, so that file overrides earlier setter values. The zip methods read
 * mSmartcanFileDir and therefore also need init first.
 */
package com.nd.smartcan.frame.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.language.StringUtils;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Level;
import org.apache.log4j.helpers.OptionConverter;

/**
 * 该类提供了配置Log日志的相关功能
 */
public class ConfigureLog4J{
	private static final String TAG = "ConfigureLog4J";
	//日志目录
	private static final String SMARTCAN_DIR_NAME = "smartcan"; 
	private static final String LOG_DIR_NAME = "logs"; 
	private static final String DEFAULT_LOG_FILE_NAME = "smartcan.log";
	//配置文件名
	private static final String LOG_PROPERTIES = "log.properties"; 
	
	private static final String PROPERTY_LEVEL = "Level";
	private static final String PROPERTY_USE_FILE_APPENDER = "UseFileAppender";
	private static final String PROPERTY_USE_LOG_CAT_APPENDER = "UseLogCatAppender";
	private static final String PROPERTY_MAX_BACKUP_SIZE = "MaxBackupSize";
	private static final String PROPERTY_MAX_FILE_SIZE = "MaxFileSize";
	
	private static final String ZIP_EXT = ".zip"; 
	private static final int BUFFER = 1024; 
	/**
	 * Created lazily by getInstance and shared by all callers; there is no reset.
	 */
	private static ConfigureLog4J mInstance = null;
    /**
     * Holds every option until configure pushes it into log4j; all getters and setters below
     * delegate to it.
     */
    final LogConfigurator logConfigurator = new LogConfigurator();
    Context mContext;
    File mSmartcanFileDir;
    
    
    /**
     * Defaults until a properties file or setter changes them: every level logged, logcat output
     * on, file output off.
     */
    private ConfigureLog4J(){
    	
    	//设置默认的log配置
    	setRootLevel(Level.ALL);
    	
    	setUseFileAppender(false);
    	setUseLogCatAppender(true);
    }
    
    public static ConfigureLog4J getInstance() {
		if (mInstance == null) {
			mInstance = new ConfigureLog4J();
		}
		return mInstance;
    }
    
    /**
     * 初始化配置
     */
    public void init(Context context){
    	
    	mContext = context;

    	// Root for both the logs subdirectory and log.properties.
    	mSmartcanFileDir = mContext.getExternalFilesDir(SMARTCAN_DIR_NAME);

    	File logDir = new File(mSmartcanFileDir + File.separator + LOG_DIR_NAME);
    	if(!logDir.exists()){
    		logDir.mkdirs();
    	}
    	
    	// Even with file output off, this path is set, and the zip step selects files by this name
    	// prefix.
    	logConfigurator.setFileName(logDir.getAbsolutePath() + File.separator + DEFAULT_LOG_FILE_NAME);
    }
    
    //加载默认的文件配置, log.properties
    private void loadDefaultFileConfigure(){
    	Log.d(TAG, "loadDefaultFileConfigure start");
    	
    	
    	// The properties file is looked for in the smartcan directory itself, not in logs.
    	File configFile = new File(mSmartcanFileDir, LOG_PROPERTIES);
    	
    	//存在配置文件时，强制加载文件
    	if(configFile.exists()){
        	Log.w(TAG, "存在配置文件，强制加载文件：" + configFile.getAbsolutePath());
    		loadConfigure(configFile.getAbsolutePath());
    	}
    	else{
        	Log.d(TAG, "no configFile");
    	}

    	Log.d(TAG, "loadDefaultFileConfigure end");
    }
    
    /**
     * 加载配置文件
     * @param configFileName
     */
    private void loadConfigure(String configFileName){
    	Log.d(TAG, "loadConfigure start");
    	
    	File smartcanlogConfigFile = new File(configFileName);
    	if(smartcanlogConfigFile.exists()){

			//解析配置文件
    		Properties pro = new Properties();
			try {
				pro.load(new FileInputStream(smartcanlogConfigFile));
	    		// A missing or unrecognised Level keeps the current root level, because
	    		// Level.toLevel returns the given default.
	    		setRootLevel(Level.toLevel(pro.getProperty(PROPERTY_LEVEL), logConfigurator.getRootLevel()));
	    		// parseBoolean yields false for a missing key, so a properties file without
	    		// UseFileAppender turns file output off even if a setter enabled it.
	    		setUseFileAppender(Boolean.parseBoolean(pro.getProperty(PROPERTY_USE_FILE_APPENDER)));
	    		// Same rule: an absent UseLogCatAppender key disables logcat output.
	    		setUseLogCatAppender(Boolean.parseBoolean(pro.getProperty(PROPERTY_USE_LOG_CAT_APPENDER)));
	    		// The current backup count is passed as the fallback value.
	    		setMaxBackupSize(StringUtils.parseStringToInt(pro.getProperty(PROPERTY_MAX_BACKUP_SIZE), logConfigurator.getMaxBackupSize()));
	    		// A missing MaxFileSize keeps the current size, because toFileSize returns its
	    		// default for null.
	    		setMaxFileSize(pro.getProperty(PROPERTY_MAX_FILE_SIZE));
			} catch (IOException e) {
				Log.e(TAG, "loadConfigure:"+e.getMessage());
			}
    	}

    	Log.d(TAG, "loadConfigure end");
    }
    
    /** 
	  * 在调用init()方法后使用
	  */  
    public synchronized void configure(){
    	Log.d(TAG, "configure start");
    	
    	loadDefaultFileConfigure();//继续加载默认文件
    	
		//配置到log4j
		try {
			
	    	Log.d(TAG, "isUseLogCatAppender=" + logConfigurator.isUseLogCatAppender());
	    	Log.d(TAG, "isUseFileAppender=" + logConfigurator.isUseFileAppender());
	    	Log.d(TAG, "FileName=" + logConfigurator.getFileName());
	    	Log.d(TAG, "MaxFileSize=" + logConfigurator.getMaxFileSize());
	    	Log.d(TAG, "MaxBackupSize=" + logConfigurator.getMaxBackupSize());
	    	Log.d(TAG, "RootLevel=" + logConfigurator.getRootLevel());
	    	
			// Errors such as an unset file name are only logged; the caller gets no signal.
			logConfigurator.configure();
		} catch (Exception e) {
			Log.e(TAG, "日志配置失败，请先调用init。错误：" + e.getMessage());
		}

    	Log.d(TAG, "configure end");
    }
    
    public void setMaxFileSize( long maxFileSize )
    {
        logConfigurator.setMaxFileSize( maxFileSize );
    }

    public void setMaxFileSize( String value )
    {
        // Accepts log4j size strings with KB, MB or GB suffixes, e.g. "10MB" gives 10 * 1024 *
        // 1024 = 10485760 bytes; unparseable text keeps the current size.
        logConfigurator.setMaxFileSize( OptionConverter.toFileSize( value, logConfigurator.getMaxFileSize() ) );
    }
    
    public void setLogCatPattern(String logCatPattern){
    	logConfigurator.setLogCatPattern(logCatPattern);
    }
    
    public boolean isUseFileAppender()
    {
        return logConfigurator.isUseFileAppender();
    }

    public void setRootLevel(Level rootLevel)
    {
    	logConfigurator.setRootLevel(rootLevel);
    }
    
    public long getMaxFileSize()
    {
        return logConfigurator.getMaxFileSize();
    }
    
    public int getMaxBackupSize()
    {
        return logConfigurator.getMaxBackupSize();
    }
    
    public String getFilePattern()
    {
        return logConfigurator.getFilePattern();
    }
    
    public void setUseFileAppender(boolean useFileAppender)
    {
    	logConfigurator.setUseFileAppender(useFileAppender);
    }
    
    public void setMaxBackupSize(int maxBackupSize)
    {
    	logConfigurator.setMaxBackupSize(maxBackupSize);
    }
    
    public void setFilePattern(String filePattern)
    {
    	logConfigurator.setFilePattern(filePattern);
    }
    
    public void setUseLogCatAppender(boolean useLogCatAppender){
    	logConfigurator.setUseLogCatAppender(useLogCatAppender);
    }
    
    public boolean isUseLogCatAppender(){
    	return logConfigurator.isUseLogCatAppender();
    }
    
    public void setLevel(String LogName, Level level){
    	logConfigurator.setLevel(LogName, level);
    }
    
    public Level getRootLevel(){
    	return logConfigurator.getRootLevel();
    }
    
    public String getLogCatPattern(){
    	return logConfigurator.getLogCatPattern();
    }
    
    public boolean moveBackupLogs(String dir) throws IOException{
    	// The zip is named from the current time in DateUtil.STR_TIME's pattern; if that name is
    	// taken, _1, _2 and so on are appended.
    	String zipName = getNotExistsFileName(dir, DateUtil.getDateFormatString(System.currentTimeMillis(),
				DateUtil.STR_TIME.toPattern()), 0, ZIP_EXT);
    	boolean result = moveBackupLogsToZipFile(zipName);
    	return result;
    }
    
    /**
     * move 已备份的日志到zip文件
     * 
     * @param zipFileName zip文件路径
     */
    public boolean moveBackupLogsToZipFile(String zipFileName) throws IOException {
    	Log.d(TAG, "moveBackupLogsToZipFile start");
    	
    	//日志目录
    	File logDir = new File(mSmartcanFileDir, LOG_DIR_NAME);
    	
    	//找到备份日志文件
    	File [] files = logDir.listFiles(new FilenameFilter() {  
            @Override  
            public boolean accept(File dir, String filename) {  
                // Matches the live smartcan.log as well as its numbered backups, so the zip
                // includes the current file too.
                return filename.startsWith(DEFAULT_LOG_FILE_NAME);  
            } 
        } );
    	
    	//将备份日志压缩成zip文件
    	boolean result = zipFile(files, zipFileName);
    	
    	//删除已备份日志
    	if(files != null){
    		for(File file:files){
    			// The extra "." spares the live smartcan.log and deletes only backups such as
    			// smartcan.log.1. If zipFile throws, this loop is never reached and nothing is
    			// deleted.
    			if(file.getName().startsWith(DEFAULT_LOG_FILE_NAME + ".")){
    				Log.d(TAG, "delete File:" + file.getName());
    				file.delete();
    			}
    		}
    	}

    	Log.d(TAG, "moveBackupLogsToZipFile end");
    	
    	return result;
    }
    
    /** 
     * 根据目录、文件名和扩展名，来获取文件名 
     * @param dir 目录
     * @param name 文件名
     * @param i 文件序号
     * @param ext 扩展名
     * @return 文件完整路径
     */ 
    private synchronized String getNotExistsFileName(String dir, String name, int i, String ext){
    	// Tries names in turn by recursion. With dir "/d" and name "t", it tries /d/t.zip, then
    	// /d/t_1.zip, then /d/t_2.zip, until one does not exist.
    	String fileName = dir + File.separator + name;
    	
    	if(i >= 1){
    		fileName += "_" + i;
    	}
    	fileName += ext;

    	Log.d(TAG, "getNotExistsFileName, fileName=" + fileName);
    	
    	File file = new File(fileName);
    	if(file.exists()){
    		fileName = getNotExistsFileName(dir, name, i + 1, ext);
    	}
    	
    	return fileName;
    }
    
    
    /** 
     * 压缩文件 
     * 
     * @param files 文件数组 
     * @param zipFileName zip文件full name
     * @return 是否生成了zip文件
     * @throws IOException zip文件失败
     */ 
    private boolean zipFile(File[]files,String zipFileName) throws IOException{
    	Log.d(TAG, "zipFile start");

        boolean result = false;
        
    	// With no files or an empty target name, no zip is written and false is returned.
    	if(files!=null && files.length!=0 && !TextUtils.isEmpty(zipFileName)){
    		
            //文件输出流 
            ZipOutputStream zos=new ZipOutputStream(new FileOutputStream(zipFileName));  
            
            byte[]buf=new byte[BUFFER];  
            for(int i=0;i<files.length;i++){  
            	File f = files[i];
                ZipEntry ze=new ZipEntry(f.getName());  
                // The length is captured once. The entry declares that size, and reading stops
                // after that many bytes, so a file still growing (the live log) cannot write more
                // than declared, which ZipOutputStream would reject.
                long remaining = f.length();
                ze.setSize(remaining);  
                ze.setTime(f.lastModified());  
                zos.putNextEntry(ze);
                InputStream is=new BufferedInputStream(new FileInputStream(f));  
                
                int readLen=0;  
                //读入日志文件的内容，打包到zip文件  
                while(remaining > 0 && (readLen=is.read(buf,0,(int)Math.min(BUFFER, remaining)))!=-1){  
                    zos.write(buf,0,readLen);  
                    remaining -= readLen;
                }
                is.close();
            	Log.d(TAG, "zipFile fileName=" + f.getName());
            }
            zos.close();
            
        	Log.d(TAG, "zipFile end");
            
            result = true;
        }
    	
    	return result;
    }
    
}
