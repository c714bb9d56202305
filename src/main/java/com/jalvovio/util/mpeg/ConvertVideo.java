/*
 * Converts a video file by launching an external encoder as a child process. The file extension
 * picks ffmpeg (first extension list) or mencoder (second list), and process() passes the file to
 * the matching command builder. Each executable is found by putting CMD, the configured tool
 * directory, in front of its name. Each builder assembles an argument list, prints it, lets the
 * child share this process's console, and returns as soon as the child starts, without waiting for
 * the encode to finish. A separate helper grabs a single frame as an image.
 */
package com.jalvovio.util.mpeg;

import com.jalvovio.util.basic.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ConvertVideo {
	
	static final String[] ffmpegCoder = {"asx", "asf", "mpg",  "wmv", "3gp", "mp4", "mov", "avi", "flv"};
	static final String[] mencoder = {"wmv9", "rm", "rmvb"};
	/**
	 * Read once at class load. Because it is joined directly to the executable name, the
	 * configured value must end with a path separator.
	 */
	static String CMD = StringUtils.defaultString(Config.getLocalProperty("mpeg.path"), "D:\\studio\\apps\\web\\mpeg\\");
	
	
	/**
	 * Returns 1 for an ffmpeg extension, 2 for a mencoder one and 0 otherwise, matching ".ext"
	 * case-insensitively. For example, "clip.WMV" gives 1, while "clip.wmv9" fails the ".wmv" test
	 * and gives 2.
	 */
	private static int getType(String name){

		for (String code : ffmpegCoder){
			if (StringUtils.endsWithIgnoreCase(name, "." + code))
				return 1;
		}
		
		for (String code : mencoder){
			if (StringUtils.endsWithIgnoreCase(name, "." + code))
				return 2;
		}
		
		
		return 0;
	}
	
	/**
	 * Builds a mencoder call: MP3 audio at a constant 64 kbit/s and Xvid video at bitrate 600,
	 * written to dic in an AVI container.
	 */
	private static void toAvi(String src, String dic) throws IOException{
		 
		 List commend = new ArrayList();
		 commend.add(CMD + "mencoder");
		 commend.add(src);
		 commend.add("-oac");
		 commend.add("mp3lame");
		 commend.add("-lameopts");
		 commend.add("cbr:br=64");
		 commend.add("-ovc");
		 commend.add("xvid");
		 commend.add("-xvidencopts");
		 commend.add("bitrate=600");
		 commend.add("-of");
		 commend.add("avi");
		 commend.add("-o");
		 commend.add(dic);
		 
		 ProcessBuilder builder = new ProcessBuilder();
		 builder.command(commend);
		 System.out.println(commend.toString());
		 builder.inheritIO();
		 builder.start();
	}
	
	/**
	 * Builds an ffmpeg call: audio bitrate 64, MP3, 2 channels at 22050 Hz, and video bitrate 230
	 * at 24 frames per second. -y overwrites dic without asking, and the output format follows
	 * dic's extension.
	 */
	private static void toFlv(String src, String dic) throws IOException{
		
		 List commend = new ArrayList();
		 commend.add(CMD + "ffmpeg");
		 commend.add("-i");
		 commend.add(src);
		 commend.add("-ab");
		 commend.add("64");
		 commend.add("-acodec");
		 commend.add("mp3");
		 commend.add("-ac");
		 commend.add("2");
		 commend.add("-ar");
		 commend.add("22050");
		 commend.add("-b");
		 commend.add("230");
		 commend.add("-r");
		 commend.add("24");
		 commend.add("-y");
		 commend.add(dic);
		 
		 ProcessBuilder builder = new ProcessBuilder();
		 builder.command(commend);
		 System.out.println(commend.toString());
		 builder.inheritIO();
		 builder.start();
	}
	
	/**
	 * 视频提取图片
	 * @param src
	 * @param dic
	 * @throws IOException 
	 */
	private static void toImg(String src, String dic, int width, int height) throws IOException{
		 ProcessBuilder builder = new ProcessBuilder();
		 List commend = new ArrayList();
		 commend.add(CMD + "ffmpeg");
		 commend.add("-i");commend.add(src);
		 commend.add("-y");
		 commend.add("-f");commend.add("image2");
		 // Limiting the duration to 0.001 seconds keeps only the first frame for the image2
		 // output.
		 commend.add("-t");commend.add("0.001");
		 // Resizing happens only when both sizes are positive; otherwise the frame keeps its own
		 // size.
		 if (width > 0 && height > 0){
			 commend.add("-s");commend.add(width + "x" + height);//width, height
		 }
		 
		 commend.add(dic);
		 
		 builder.command(commend);
		 System.out.println(commend);
		 builder.inheritIO();
		 builder.start();
	}
	
	
	public static void  process(String src, String dic) throws IOException{
		 
		File file = new File(src);
		// Anything that is not an existing regular file, such as a directory, is rejected before
		// any process starts.
		if (file == null || ! file.isFile() || file.exists() == false)
			throw new RuntimeException("erro file");
		 
		String name = file.getName();
		// A type of 0 matches neither branch, so an unsupported extension does nothing and raises
		// no error.
		int type = getType(name);
		if (type == 1)
			toFlv(src, dic);
		else if (type == 2)
			toAvi(src, dic);
		 
		 
	}
	
	 public static void main(String[] args) {   
     	 
		 try {
			 
			 ConvertVideo.process("d:/mpeg/1.mp4", "d:/mpeg/2/2.avi");
			 
			toImg("d:/mpeg/1.mp4", "d:/mpeg/2/2.jpg", 640, 480);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
     }
}
