/*
 * Lazily created singleton that tracks ringtone downloads. Queued rings are kept in a list and in
 * a map keyed by the final request URL. Finished rings are loaded from the database into a list
 * and a map keyed by "title.file_type". Construction starts a background thread that loads the
 * downloaded set. downloadingRing queues a ring and starts DownloadService, ringHasDownloaded
 * stores it in the database once the service reports its URL, and refreshAllData reloads the
 * downloaded set and drops records whose file is gone.
 */
package com.obnomex.convinient;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.Tools.DownloadTool.Service.DownloadService;
import com.Tools.DownloadTool.StroageUtils;
import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.convinient.beans.ConvRingBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ConvRingModel {

	public ArrayList<ConvRingBean> downloadingRings = new ArrayList<ConvRingBean>();
	public HashMap<String, ConvRingBean> downloadingRingsMap = new HashMap<String, ConvRingBean>();
	public ArrayList<ConvRingBean> downloadedRings = new ArrayList<ConvRingBean>();
	public HashMap<String, ConvRingBean> downloadedRingsMap = new HashMap<String, ConvRingBean>();
	
	private static ConvRingModel modelInstance = null;
	
	private Context context = AppApplication.getMyContext();
	
	/**
	 * This method is not synchronized, so the null check gives a single instance only when it is
	 * called from one thread.
	 */
	public static ConvRingModel getInstance(){
		
		if(modelInstance == null){
			modelInstance = new ConvRingModel();
		}
		
		return modelInstance;
	}
	
	public static void freeInstance(){
		if(modelInstance != null){
			modelInstance.clear();
			modelInstance = null;			
		}
	}
	
	public ConvRingModel(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				refreshAllData();
				
			}
		}).start();
	}
	
	/**
	 * Only the two lists are emptied here; both maps keep their entries.
	 */
	private synchronized void clear(){
		if(downloadedRings!=null){
			downloadedRings.clear();
		}
		if(downloadingRings!=null){
			downloadingRings.clear();
		}
	}
	
	/**
	 * selectDownloadRings fills the list passed in. The map is then rebuilt from that list with
	 * keys such as "song.mp3".
	 */
	private void getAllDownloadedRing(){
		DBUtil.getInstance(AppApplication.getMyContext()).selectDownloadRings(downloadedRings);
		for(int i=0;i<downloadedRings.size();i++){
			ConvRingBean bean = downloadedRings.get(i);
			downloadedRingsMap.put(bean.getTitle() + "." + bean.getFile_type(), bean);
		}
	}
	
	/**
	 * A record whose file under FILE_ROOT_MUSIC is missing is removed from the database, the list
	 * and the map. After each removal i is decremented, so the element that shifts into slot i is
	 * not skipped.
	 */
	private void checkIfRingExist(){
		//关于文件：如果文件不存在，从数据库和downloadedring里面删除
		
		for(int i=0;i<downloadedRings.size();i++){
			ConvRingBean bean = downloadedRings.get(i);
			String filePath = StroageUtils.FILE_ROOT_MUSIC+ bean.title +"." + bean.file_type;
			File file = new File(filePath);
			if(!file.exists()){
				DBUtil.getInstance(AppApplication.getMyContext()).deleteRing(bean);	
				downloadedRings.remove(bean);
				downloadedRingsMap.remove(bean.getTitle() + "." + bean.getFile_type());
				i--;
			}				
		}
		// The directory path is FILE_ROOT_MUSIC with its last character dropped. Inside this
		// branch, any file whose name is a key of downloadedRingsMap is deleted.
		File file = new File(StroageUtils.FILE_ROOT_MUSIC.substring(0,StroageUtils.FILE_ROOT_MUSIC.length() - 1));
		if(file.isFile()){
			File[] files = file.listFiles();
			if(files!=null){
				
				for(int i=0;i< files.length;i++){
					String filename = files[i].getName();
					if(downloadedRingsMap.get(filename)!=null){
						files[i].delete();					
					}	
				}				
			}
			
		}			
	}

	public synchronized void refreshAllData(){
		getAllDownloadedRing();
		checkIfRingExist();
	}
	
	/**
	 * Receives the URL that the download service finished; null, empty or unknown URLs are
	 * ignored. A known ring is inserted into the database, taken off the queue, and the downloaded
	 * set is reloaded.
	 */
	public synchronized void ringHasDownloaded(String url){
		if(url == null || url.equals("")){
			return;
		}
		
		ConvRingBean bean = downloadingRingsMap.get(url);
		if(bean!=null){
			DBUtil.getInstance(AppApplication.getMyContext()).insertRing(bean);
			downloadingRings.remove(bean);
			downloadingRingsMap.remove(url);
			refreshAllData();
		}		
	}
	

	public synchronized void downloadingRing(ConvRingBean bean){
		if(bean!=null){
			// The URL placeholders are replaced by the device IMEI and MAC address, and
			// "&is_down=1" is appended. This exact string is both the queue key and the URL given
			// to the service, so ringHasDownloaded must receive it unchanged.
			String url= bean.getUrl().replace("mocuzuniqueid", Util.getIMEI());
			url= url.replace("mocuzmac", Util.getMacAddress());
			url = url + "&is_down=1";
			
			if(downloadingRingsMap.get(url)!=null){
				Toast.makeText(context, "已经在下载队列里面了", Toast.LENGTH_SHORT).show();
				return;
			}
			
			String filePath = StroageUtils.FILE_ROOT_MUSIC+ bean.title +"."+ bean.file_type;
			File file = new File(filePath);
			// A ring whose file already exists is skipped without a message. Otherwise it is
			// queued, and DownloadService gets an add request with res_type 2 and the file name
			// "title.file_type".
			if(!file.exists()){
				downloadingRings.add(bean);
				downloadingRingsMap.put(url, bean);
				Intent downloadIntent = new Intent(context, DownloadService.class);
				downloadIntent
				.setAction("com.Tools.DownloadTool.Service.DownloadService");
				downloadIntent.putExtra("type", DownloadService.TYPE_ADD);
				downloadIntent.putExtra("url", url);	
				downloadIntent.putExtra("res_type", 2);
				downloadIntent.putExtra("file_name", bean.getTitle() + "." +bean.getFile_type());
				context.startService(downloadIntent);
				Toast.makeText(context, "已加入下载队列", Toast.LENGTH_SHORT).show();
				
			}			
		}
		
	}

	/**
	 * Deletes the file if it is present, removes the database record and reloads the downloaded
	 * set. This method is not synchronized, although refreshAllData is.
	 */
	public void deleteDownloadedRing(ConvRingBean bean){
		String filePath =StroageUtils.FILE_ROOT_MUSIC+ bean.title +"." + bean.file_type;
		File file = new File(filePath);
		if(file.exists()){
			file.delete();
		}
		DBUtil.getInstance(AppApplication.getMyContext()).deleteRing(bean);
		refreshAllData();
		
	}

}
