/*
 * Wraps the Apache Commons Net FTPClient to list, download, upload and create directories on one
 * FTP server whose host, port, credentials and base directory are kept in instance fields. Each
 * FTP operation builds a fresh FTPClient and connects through the same sequence: connect, check
 * the reply code, log in, optionally enter passive mode, apply control encoding and file type,
 * then change directory. It then does one listing or transfer, logs out on success and disconnects
 * in a finally block through disconnectQuietly. Fields set by the constructor or setters are read
 * at each connect, so a change applies from the next call, and listFiles itself overwrites
 * remoteDir. Failures surface as false, null or a RuntimeException, depending on the method.
 */
package com.lanvarix.sdk.security;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FtpHelper{

	private static Log log = LogFactory.getLog(FtpHelper.class);

	/**
	 * Callers pass these to setFileType, and the chosen value is sent through
	 * FTPClient.setFileType on every connect.
	 */
	public static final int BINARY_FILE_TYPE	= 	FTP.BINARY_FILE_TYPE;
	public static final int ASCII_FILE_TYPE	=   	FTP.ASCII_FILE_TYPE;
	public static final int ACTIVE_MODE         =   0;
	public static final int PASSIVE_MODE        =   2;

	private FtpHelper(){};

	public FtpHelper( String host, String port, String username, String password,String remoteDir ) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
		this.remoteDir = remoteDir;
	}

	private static ResourceBundle bundle;

	private String host;
	private String port;
	private String username;
	private String password;
	private String remoteDir;
	/**
	 * Passed to setControlEncoding at every connect and stays null unless setEncoding is called.
	 */
	private String encoding;
	private int fileType = BINARY_FILE_TYPE;
	private int passiveMode = PASSIVE_MODE;
	
	/**
	 * 从ftp server上下载一个文件
	 * @return true下载并写入io成功, false下载或写入io失败
	 */
	public boolean downloadFile(String fileName, String localPath) {
		FTPClient ftpClient = new FTPClient();
		OutputStream os = null;
		try {
			connectAndLogin(ftpClient);
			// 列出目录下所有文件
			List fileNames = listRegularFiles(ftpClient);
			log.debug("fileNames = " + fileNames);
			// Listing remoteDir first means a name that is not a regular file there returns false
			// before any local file or directory is touched.
			if (!fileNames.contains(fileName)) {
				log.error("download file [" + fileName + "] not found.");
				return false;
			}
			// 构建文件IO
			File localFile = new File(localPath);
			// getParentFile is null for a bare name such as "a.txt", which is then written
			// relative to the process working directory with no mkdirs.
			if (localFile.getParentFile() != null && !localFile.getParentFile().exists()) {
				localFile.getParentFile().mkdirs();
			}
			// 下载
			os = new FileOutputStream(localFile);
			// The FileOutputStream above has already created or truncated the local file, so a
			// false result or an exception here leaves an empty or partial file behind.
			boolean result = ftpClient.retrieveFile(fileName, os);
			// 关闭
			ftpClient.logout();
			// logout runs before the return, so a logout that throws turns a completed transfer
			// into false through the catch below.
			return result;

		} catch (Exception e) {
			log.error("download file failed.", e);
			return false;
		} finally {
			// os is still null on the not-found return, so only a stream that was opened gets
			// closed.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					log.error("stream close exception", e);
				}
			}
			disconnectQuietly(ftpClient);
		}
	}

	/**
	 * 从ftp服务器上下载一个文件
	 *
	 * @param fileName 文件名
	 * @return 文件内容
	 */
	public byte[] downloadBytes(String fileName) {
		FTPClient ftpClient = new FTPClient();
		ByteArrayOutputStream os = null;
		try {
			connectAndLogin(ftpClient);
			// 列出目录下所有文件
			List fileNames = listRegularFiles(ftpClient);
			log.debug("fileNames = " + fileNames);
			if (!fileNames.contains(fileName)) {
				log.error("download file [" + fileName + "] not found.");
				throw new RuntimeException("文件未找到");
			}
			// 下载
			os = new ByteArrayOutputStream();
			boolean result = ftpClient.retrieveFile(fileName, os);
			log.info("ftp文件下载-返回结果["+result+"]");
			// A false result means the server refused or broke off the transfer, and it is turned
			// into an exception so partial bytes are never returned.
			if (!result) {
				throw new IOException("文件下载失败");
			}
			// 关闭
			ftpClient.logout();
			return os.toByteArray();

		} catch (Exception e) {
			log.error("download file failed.", e);
			// Every failure, including the not-found RuntimeException above, ends here and is
			// rethrown as a new RuntimeException without the cause attached, so only the log shows
			// what went wrong.
			throw new RuntimeException("文件下载失败");
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					log.error("stream close exception", e);
				}
			}
			disconnectQuietly(ftpClient);
		}
	}
	/**
	 * 本地文件夹不存在就创建
	 * @param path
	 */
	public static void makeLocalDirectory(String path){
		// An existing path, file or directory, is left alone, and the boolean from mkdirs is not
		// checked.
		File localfile = new File(path);
		if(!localfile.exists()){
		    if (!localfile.exists()) {
	            localfile.mkdirs();
	        }
		}
	}
	//ftp文件拷贝到本地
	public boolean downloadDirectory(String localPath,String path,String filename) {
		//指定本地文件地址
		String localDkPath = localPath+ path + "/" + filename;
		//如果要下载的文件夹在本地不存在，就直接创建
		makeLocalDirectory(localDkPath);
		// The local target is plain concatenation with no separator added between localPath and
		// path, e.g. "/data" + "/in" + "/" + "batch" gives "/data/in/batch". The remote directory
		// entered is remoteDir + path + "/" + filename, and it is created on the server if
		// missing.
		FTPClient ftpClient = new FTPClient();
		try {
			//进入指定目录
			connectAndEnterDir(ftpClient, path + "/" + filename);
			// 列出目录下所有文件
			List fileNames = listRegularFiles(ftpClient);
			File localDir = new File(localDkPath);
			// Only regular files of that one remote directory are copied, and subdirectories are
			// not descended into.
			for(int i=0;i<fileNames.size();i++) {
				File file = new File(localDkPath + "/" + fileNames.get(i));				
				// Remote names such as "../x" that would resolve outside localDir are logged and
				// skipped instead of failing the whole copy.
				if (!isInsideDirectory(localDir, file)) {
					log.error("download file [" + fileNames.get(i) + "] skipped, name leads outside local directory.");
					continue;
				}
				try (OutputStream fileos = new FileOutputStream(file)) {
					boolean result = ftpClient.retrieveFile((String) fileNames.get(i), fileos);
					log.info("ftp文件下载-返回结果["+result+"]");
					// A failed file aborts the loop and the method throws, leaving files copied so
					// far in place, so true means every listed file was written.
					if (!result) {
						throw new IOException("文件下载失败");
					}
				}
			}
			// 关闭连接
			ftpClient.logout();			
			return true;

		} catch (Exception e) {
			log.error("download file failed.", e);
			throw new RuntimeException("文件下载失败");
		} finally {
			disconnectQuietly(ftpClient);
		}
	}
	/**
	 * Canonical paths resolve "." and ".." segments, and symlinks, before the comparison. The
	 * trailing separator stops sibling prefixes from matching: with base "/data/in", "/data/in2/x"
	 * fails while "/data/in/x" passes. The directory itself also fails, since its canonical path
	 * lacks the trailing separator.
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}
	/**
	 * 查询FTP上可用文件并将其读入一个字节数组
	 * @param path 目录
	 * @param fileName 文件名
	 * @return
	 */
	public byte[] downloadFileFromDir(String path,String fileName ) {
		// path is appended to remoteDir with no separator added, and connectAndEnterDir creates it
		// when missing. Asking in a directory that does not exist therefore creates it and then
		// throws, because its empty listing lacks fileName.
		FTPClient ftpClient = new FTPClient();
		ByteArrayOutputStream os = null;
		try {
			//进入指定目录
			connectAndEnterDir(ftpClient, path);
			// 列出目录下所有文件
			List fileNames = listRegularFiles(ftpClient);
			log.debug("fileNames = " + fileNames);
			if (!fileNames.contains(fileName)) {
				log.error("download file [" + fileName + "] not found.");
				throw new RuntimeException("找不到文件");
			}
			// 下载
			os = new ByteArrayOutputStream();
			boolean result = ftpClient.retrieveFile(fileName, os);
			log.info("ftp文件下载-返回结果["+result+"]");
			if (!result) {
				throw new IOException("文件下载失败");
			}
			// 关闭
			ftpClient.logout();
			//返回文件内容
			return os.toByteArray();

		} catch (Exception e) {
			log.error("download file failed.", e);
			throw new RuntimeException("文件下载失败");
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					log.error("stream close exception", e);
				}
			}
			disconnectQuietly(ftpClient);
		}
	}

	/**
	 * Unlike the other operations, this uses the host, port and credentials passed in, but still
	 * reads passiveMode, encoding and fileType from the fields, and remoteDir is used as given,
	 * not under the field. It returns remoteDir's regular files, else those of the same path
	 * ending in yesterday's date, else null. Connection or login failures propagate as exceptions.
	 */
	public List listRemoteFiles(String remoteDir, String host, int port, String username, String password) throws Exception {
		FTPClient ftpClient = new FTPClient();
		FTPClient yesterdayClient = new FTPClient();

		try {
			boolean dirExists = this.connectAndCheckDir(ftpClient, remoteDir, host, port, username, password) == 0;
			if(dirExists) {
				List fileNames = listRegularFiles(ftpClient);
				log.debug("fileNames = " + fileNames);
				return fileNames;
			} else {
				log.info(remoteDir + "该目录不存在");
				String yesterday = LocalDate.now().minusDays(1L).format(DateTimeFormatter.BASIC_ISO_DATE);
				// Replaces the last 8 characters with yesterday's date in the same yyyyMMdd form. A
				// remoteDir shorter than 8 characters throws StringIndexOutOfBoundsException.
				String newRemoteDir = remoteDir.substring(0, remoteDir.length() -8) + yesterday;
				// The fallback uses a second client, and the first one stays connected until the
				// finally block closes both.
				boolean yesterdayDirExists = this.connectAndCheckDir(yesterdayClient, newRemoteDir, host, port, username, password) == 0;
				if(yesterdayDirExists) {
					List fileNames = listRegularFiles(yesterdayClient);
					log.debug("fileNames = " + fileNames);
					return fileNames;
				} else {
					log.info(newRemoteDir + "该目录不存在");
					return null;
				}
			}
		} finally {
			disconnectQuietly(ftpClient);
			disconnectQuietly(yesterdayClient);
		}
	}

	/**
	 * Returns 0 when remoteDir can be entered and 1 when it cannot. A refused connection or failed
	 * login throws instead, so 1 only ever means the directory change failed.
	 */
	private int connectAndCheckDir(FTPClient ftpClient, String remoteDir, String host, int port, String username, String password) throws Exception {
		ftpClient.connect(host,port);
		int reply = ftpClient.getReplyCode();
		log.debug("FTP server reply is:" + reply);
		if(!FTPReply.isPositiveCompletion(reply)) {
			throw new IOException("FTP server refused connection.");
		}
		if (!ftpClient.login(username, password)) {
			throw new IOException("FTP server login failed.");
		}
		if (passiveMode == PASSIVE_MODE) {
			ftpClient.enterLocalPassiveMode();
		}
		ftpClient.setControlEncoding(encoding);
		ftpClient.setFileType(fileType);
		return ftpClient.changeWorkingDirectory(remoteDir) ? 0 : 1;
	}
	/*
	* 上传方法
	* 功能：先把本地文件读入一个文件流，再上传到remoteName对应地址
	* */
	public boolean uploadFile(String localPath, String remoteName) {
		// Only a local file that cannot be opened is handled here, with a stack trace and false;
		// uploadStream takes the opened stream and closes it.
		try {
			return uploadStream(new FileInputStream(new File(localPath)), remoteName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Same as uploadFile, but the file goes to remoteDir + dkpath, which is created on the server
	 * if it cannot be entered.
	 */
	public boolean uploadFileToDir(String localPath, String dkpath, String remoteName) {
		try {
			return uploadStreamToDir(new FileInputStream(new File(localPath)), dkpath, remoteName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
	

	/**
	 * 将字节数组作为1个文件写入到ftp上
	 *
	 * @param bytes 字节数组表示的文件内容
	 * @param remoteName 上传的文件名
	 * @return
	 */
	public boolean uploadBytes(byte[] bytes, String remoteName) {
		return uploadStream(new ByteArrayInputStream(bytes), remoteName);
	}

	public boolean uploadBytesToDir(byte[] bytes, String dkpath, String remoteName) {
		return uploadStreamToDir(new ByteArrayInputStream(bytes), dkpath, remoteName);
	}

	/**
	 * 上传方法
	 * 功能：先把本地文件读入一个文件流，再上传到remoteName对应地址
	 *
	 * @param stream
	 * @param remoteName
	 * @return
	 */
	public boolean uploadStream(InputStream stream, String remoteName) {
		// The caller hands over the stream: it is closed in finally whether the upload succeeded,
		// failed or never connected. remoteName is resolved inside remoteDir, and connectAndLogin
		// throws if that directory cannot be entered.
		FTPClient ftpClient = new FTPClient();
		try {
			connectAndLogin(ftpClient);
			boolean result = ftpClient.storeFile(remoteName, stream);
            ftpClient.logout();            
			return result;

		} catch (Exception e) {
			log.error("upload file failed.", e);
			return false;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					log.error("stream close exception", e);
				}
			}
			disconnectQuietly(ftpClient);
		}
	}
	//跟上面的upload一样，但是加了创建文件夹功能
	public boolean uploadStreamToDir(InputStream stream,String dkpath, String remoteName) {
		// The target directory is remoteDir + dkpath, created through createDirectory when it
		// cannot be entered; the stream is closed on every path as in uploadStream.
		FTPClient ftpClient = new FTPClient();
		try {
			connectAndEnterDir(ftpClient, dkpath);
			boolean result = ftpClient.storeFile(remoteName, stream);
            ftpClient.logout();            
			return result;

		} catch (Exception e) {
			log.error("upload file failed.", e);
			return false;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					log.error("stream close exception", e);
				}
			}
			disconnectQuietly(ftpClient);
		}
	}
	/*
	* 1.连接
	* 2.被动模式
	* 3.设置编码，文件类型
	* 4.跳到远程目录
	* */
	private void connectAndLogin(FTPClient ftpClient) throws Exception {
		// port is parsed on every connect, so a null or non-numeric port throws
		// NumberFormatException, which callers catch like any other failure. The reply check must
		// follow connect, and login must succeed before mode, encoding, type and directory are
		// set. A directory that cannot be entered throws, so operations never run in the login
		// directory instead.
		ftpClient.connect(host,Integer.parseInt(port));
        int reply = ftpClient.getReplyCode();
        log.debug("FTP server reply is:" + reply);
        if(!FTPReply.isPositiveCompletion(reply)){
            throw new IOException("FTP server refused connection.");
        }
        if (!ftpClient.login(username, password)) {
        	throw new IOException("FTP server login failed.");
        }
        if (passiveMode==PASSIVE_MODE){
        	ftpClient.enterLocalPassiveMode();
        }
		ftpClient.setControlEncoding(encoding);
		ftpClient.setFileType(fileType);
		if (!ftpClient.changeWorkingDirectory(remoteDir)) {
			throw new IOException("切换目录失败");
		}
		return;
	}
	private void connectAndEnterDir(FTPClient ftpClient, String path) throws Exception {
		// Same setup as connectAndLogin, but the target is remoteDir + path joined without a
		// separator, e.g. "/out/" + "in" gives "/out/in".
		ftpClient.connect(host,Integer.parseInt(port));
        int reply = ftpClient.getReplyCode();
        log.debug("FTP server reply is:" + reply);
        if(!FTPReply.isPositiveCompletion(reply)){
            throw new IOException("FTP server refused connection.");
        }
        if (!ftpClient.login(username, password)) {
        	throw new IOException("FTP server login failed.");
        }
        if (passiveMode==PASSIVE_MODE){
        	ftpClient.enterLocalPassiveMode();
        }
		ftpClient.setControlEncoding(encoding);
		ftpClient.setFileType(fileType);
		// On failure the missing directory is created over a separate connection and then
		// entered; only a directory that still can't be entered throws.
		if (!ftpClient.changeWorkingDirectory(remoteDir + path)) {
			//若存储到一个不存在的二级目录，新建目录
			createDirectory(path);
			if (!ftpClient.changeWorkingDirectory(remoteDir + path)) {
				throw new IOException("切换目录失败");
			}
		}
		return;
	}

	/**
	 * 关闭ftp连接
	 */
	private void disconnectQuietly(FTPClient ftpClient) {
		// isConnected skips clients whose connect never succeeded. Disconnect errors are only
		// logged, so the finally blocks never replace a method's result or exception.
		if (ftpClient != null) {
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.disconnect();
                } catch (IOException e) {
                    log.error("FTP server disconnect exception", e);
                }
            }
        }
	}

	/**
	 * 列出远程目录下的文件
	 *
	 * @param remoteDir 待查询的远程路径
	 * @return
	 */
	public List listFiles(String remoteDir){
		// setRemoteDir changes the base directory for all later calls on this instance, not just
		// this listing. Failure returns null, while an empty directory returns an empty list.
		FTPClient ftpClient = new FTPClient();
		try {
			// setter
			setRemoteDir( remoteDir );
			// connect & login
			connectAndLogin(ftpClient);
			// do list
			List files = listRegularFiles(ftpClient);
			// logout
            ftpClient.logout();
			return files;

		} catch (Exception e) {
			log.error("list file failed.", e);
			return null;
		} finally {
			disconnectQuietly(ftpClient);
		}
	}

	/**
	 * 列出远程目录下的所有文件
	 * @return
	 * @throws Exception
	 */
	private List listRegularFiles(FTPClient ftpClient) throws Exception {
		// Keeps the names, not paths, of entries in the current working directory that Commons Net
		// parses as plain files, dropping directories and other entry types. The download methods
		// check membership in this list before retrieving.
		FTPFile[] files = ftpClient.listFiles();
		List r = new ArrayList();
		for (int i=0; i<files.length; i++) {
			FTPFile file = files[i];
			if (file.isFile()) {
				r.add(file.getName());
			}
		}
		return r;
	}

	/**
	 * Same listing filtered to directories; createDirectory uses it to skip MKD when the name
	 * already exists in remoteDir.
	 */
	private List listSubdirectories(FTPClient ftpClient) throws Exception {
		FTPFile[] files = ftpClient.listFiles();
		List r = new ArrayList();
		for (int i=0; i<files.length; i++) {
			FTPFile file = files[i];
			if (file.isDirectory()) {
				r.add(file.getName());
			}
		}
		return r;
	}

	public boolean createDirectory(String name) {
		// Works inside remoteDir. It returns true without MKD when a subdirectory of that exact
		// name is listed, otherwise makeDirectory's result, and any failure gives false. A nested
		// name such as "a/b" never matches a plain listing name, so MKD is always attempted for
		// it.
		FTPClient ftpClient = new FTPClient();
		try {
			connectAndLogin( ftpClient );
			// goto create directory
			if( listSubdirectories( ftpClient ).contains(name) ){
				ftpClient.logout();
				return true;
			}
			boolean result = ftpClient.makeDirectory(name);
            ftpClient.logout();
			return result;
		} catch (Exception e) {
			log.error("create directory failed.", e);
			return false;
		} finally {
			disconnectQuietly(ftpClient);
		}
	}


	/**
	 * With isCheckFetchDir false, the directory change is skipped and the session stays in the
	 * server's login directory, so file names are resolved there instead of in remoteDir.
	 */
	private void connectAndLoginChecked(FTPClient ftpClient, boolean isCheckFetchDir) throws Exception {
		ftpClient.connect(host,Integer.parseInt(port));
        int reply = ftpClient.getReplyCode();
        log.debug("FTP server reply is:" + reply);
        if(!FTPReply.isPositiveCompletion(reply)){
            throw new IOException("FTP server refused connection.");
        }
        if (!ftpClient.login(username, password)) {
        	throw new IOException("FTP server login failed.");
        }
        if (passiveMode==PASSIVE_MODE){
        	ftpClient.enterLocalPassiveMode();
        }
		ftpClient.setControlEncoding(encoding);
		ftpClient.setFileType(fileType);
		if (isCheckFetchDir && !ftpClient.changeWorkingDirectory(remoteDir)) {
			throw new IOException("登录失败");
		}
		return;
	}

	/**
	 * 检查创建远程目录
	 * @param remoteDir
	 * @return
	 */
	public boolean ensureDirectory(String remoteDir) {
		// The parameter shadows the field, so the directory checked and created is the argument,
		// taken as given rather than under remoteDir. Returns true when it can be entered,
		// otherwise the result of a single makeDirectory call; any exception gives false.
		FTPClient ftpClient = new FTPClient();
		try {
			// setting & connectAndLoginChangeDir
			ftpClient.connect(this.host,Integer.parseInt(this.port));
			int reply = ftpClient.getReplyCode();
			log.debug("FTP server reply is:" + reply);
			if(!FTPReply.isPositiveCompletion(reply)){
				throw new IOException("FTP server refused connection.");
			}
			if (!ftpClient.login(username, password)) {
				throw new IOException("FTP server login failed.");
			}
			if (passiveMode==PASSIVE_MODE){
				ftpClient.enterLocalPassiveMode();
			}
			ftpClient.setControlEncoding(encoding);
			ftpClient.setFileType(fileType);
			// check if changeworkingDir success and create directory per need
			boolean result = true;
			if( ftpClient.changeWorkingDirectory( remoteDir) == false ){
				result = ftpClient.makeDirectory(remoteDir);
				ftpClient.logout();
			}
			return result;
		} catch (Exception e) {
			log.error("create directory failed.", e);
			return false;
		} finally {
			disconnectQuietly(ftpClient);
		}
	}

	/**
	 * 从ftp server上下载一个文件
	 *
	 * @param fileName 文件名
	 * @return 文件内容
	 */
	public byte[] downloadFileChecked(String fileName, boolean isCheckFetchDir) throws RuntimeException{
		// Without the check, no listing is made, so a missing file shows up only as a false
		// retrieveFile result and the same RuntimeException.
		FTPClient ftpClient = new FTPClient();
		ByteArrayOutputStream os = null;
		try {
			connectAndLoginChecked(ftpClient, isCheckFetchDir);
			if (isCheckFetchDir){
				// 列出目录下所有文件
				List fileNames = listRegularFiles(ftpClient);
				log.debug("fileNames = " + fileNames);
				if (!fileNames.contains(fileName)) {
					log.error("download file [" + fileName + "] not found.");
					throw new RuntimeException("找不到文件");
				}
			}

			// 下载
			os = new ByteArrayOutputStream();
			boolean result = ftpClient.retrieveFile(fileName, os);
			log.info("ftp文件下载-返回结果["+result+"]");
			if (!result) {
				throw new IOException("文件下载失败");
			}
			// 关闭
			ftpClient.logout();
			return os.toByteArray();

		} catch (Exception e) {
			log.error("download file failed.", e);
			throw new RuntimeException("文件下载失败");
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					log.error("stream close exception", e);
				}
			}
			disconnectQuietly(ftpClient);
		}
	}

	/**
	 * 上传方法
	 * 功能：先把本地文件读入一个文件流，再上传到remoteName对应地址
	 *
	 * @param stream
	 * @param remoteName
	 * @return
	 */
	public boolean uploadStreamChecked(InputStream stream, String remoteName, boolean isCheckFetchDir) {
		// Same as uploadStream, but with isCheckFetchDir false the file is stored in the login
		// directory and remoteDir need not exist.
		FTPClient ftpClient = new FTPClient();
		try {
			connectAndLoginChecked(ftpClient, isCheckFetchDir);
			boolean result = ftpClient.storeFile(remoteName, stream);
			ftpClient.logout();
			return result;

		} catch (Exception e) {
			log.error("upload file failed.", e);
			return false;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					log.error("stream close exception", e);
				}
			}
			disconnectQuietly(ftpClient);
		}
	}

	/**
	 * 查询FTP上可用文件并将其读入一个字节数组
	 *
	 * @param fileName 文件名
	 * @return
	 */
	public byte[] downloadFileInDir(String fileName, String dkpath) throws RuntimeException{
		// dkpath is entered as given, not under remoteDir, and is never created. A missing
		// directory makes connectAndEnterDirStrict throw, and that is rethrown here as a
		// RuntimeException.
		FTPClient ftpClient = new FTPClient();
		ByteArrayOutputStream os = null;
		try {
			connectAndEnterDirStrict(ftpClient, dkpath );
			// 列出目录下所有文件
			List fileNames = listRegularFiles(ftpClient);
			log.debug("fileNames = " + fileNames);
			if (!fileNames.contains(fileName)) {
				log.error("download file [" + fileName + "] not found.");
				throw new RuntimeException("找不到文件");
			}
			// 下载
			os = new ByteArrayOutputStream();
			boolean result = ftpClient.retrieveFile(fileName, os);
			log.info("ftp文件下载-返回结果["+result+"]");
			if (!result) {
				throw new IOException("文件下载失败");
			}
			// 关闭
			ftpClient.logout();
			return os.toByteArray();

		} catch (Exception e) {
			log.error("download file failed.", e);
			throw new RuntimeException("文件下载错误");
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					log.error("stream close exception", e);
				}
			}
			disconnectQuietly(ftpClient);
		}
	}

	/**
	 * Same setup as connectAndLogin, but it enters dkpath directly and throws if it cannot,
	 * without creating anything.
	 */
	private void connectAndEnterDirStrict(FTPClient ftpClient, String dkpath) throws Exception {
		ftpClient.connect(host,Integer.parseInt(port));
		int reply = ftpClient.getReplyCode();
		log.debug("FTP server reply is:" + reply);
		if(!FTPReply.isPositiveCompletion(reply)){
			throw new IOException("FTP server refused connection.");
		}
		if (!ftpClient.login(username, password)) {
			throw new IOException("FTP server login failed.");
		}
		if (passiveMode==PASSIVE_MODE){
			ftpClient.enterLocalPassiveMode();
		}
		ftpClient.setControlEncoding(encoding);
		ftpClient.setFileType(fileType);
		if (!ftpClient.changeWorkingDirectory(dkpath)) {
			throw new IOException("切换目录失败");
		}
		return;
	}

	// getters n' setters

	public String getHost() {
		return host;
	}

	public void setHost( String host ){
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort( String port ){
		this.port = port;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword( String password ) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername( String username ) {
		this.username = username;
	}

	public String getRemoteDir() {
		return remoteDir;
	}

	public void setRemoteDir( String remoteDir ) {
		this.remoteDir = remoteDir;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding( String encoding ) {
		this.encoding = encoding;
	}

	/**
	 * 指定获取文件类型
	 * 文本：FtpHelper.ASCII_FILE_TYPE
	 * 二进制：FtpHelper.BINARY_FILE_TYPE
	 * 默认为：二进制
	 */
	public int getFileType() {
		return fileType;
	}

	/**
	 * Takes effect through FTPClient.setFileType at the next connect; values other than the two
	 * constants are passed through unchecked.
	 */
	public void setFileType( int fileType ) {
		this.fileType = fileType;
	}

		/**
	 * 指定数据链路
	 * 主动:FtpHelper.ACTIVE_MODE
	 * 被动:FtpHelper.PASSIVE_MODE
	 * 默认被动
	 */
	public int getPassiveMode() {
		return passiveMode;
	}

	/**
	 * Only PASSIVE_MODE (2) causes enterLocalPassiveMode at connect; any other value leaves the
	 * client in the Commons Net default active mode.
	 */
	public void setPassiveMode( int passiveMode ) {
		this.passiveMode = passiveMode;
	}





}
