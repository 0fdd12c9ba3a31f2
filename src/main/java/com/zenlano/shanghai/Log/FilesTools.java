/*
 * Appends strings as lines to a file and reads them back into a list. I/O failures are only
 * reported by printing their stack trace.
 */
package com.zenlano.shanghai.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/***
 * 
 * 写Path的文件
 *
 */
public final class FilesTools {
	
	// 获取文件
	public static File getFile(String file_path,String file_prefix){
		// The two parts are joined with no separator, so file_path must already end with one.
		File file = new File(file_path + file_prefix);
		return file;
	}
	
	// 写入Path到文件
	public static void witePathToFile(String path,File file) {
		BufferedWriter bw = null;
		FileWriter fw = null;
		try {
			// Opening in append mode keeps earlier lines. Each call adds one path followed by the
			// platform line separator.
			fw = new FileWriter(file, true);
			bw = new BufferedWriter(fw);
			if (file.exists()) {
				bw.append(path);
				bw.newLine();
				bw.flush();
			} else {
				file.createNewFile();
				bw.append(path);
				bw.newLine();
				bw.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try {
				if(bw !=null){
					bw.close();
				}
				if(fw !=null){
					fw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	// 读取写入的文件到 receiveList
	public static void readPahFile(File file,List receiveList){
		// A missing file leaves receiveList untouched. Otherwise every line is added without its
		// terminator, and after a read error the lines read so far remain in the list.
		if(file.exists()){
			// read 
			BufferedReader br=null;
			try {
				br = new BufferedReader(new FileReader(file));
				String line = null;
				while ((line = br.readLine()) != null) {
					receiveList.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				try {
					if(br !=null){
						br.close();
					}
				} catch (IOException e) {
				}
			}
		}
		
	}
}
