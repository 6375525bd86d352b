/*
 * Small device and text helpers: dp to pixel conversion, reading a stream into text, masking a
 * phone number, and telling the box build from the smart TV build by package name.
 */
package com.mimenix.cliptv.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {
	/**
	 * dp: 10 at density 1.5 gives 15.
	 */
	public static int convertDpToPixel(Context context, int dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Math.round rounds half up, so 3 dp at density 1.5 (4.5) gives 5 pixels.
		return Math.round(dp * scale);
	}


	public static String inputStreamToString(InputStream inputStream) {
		String result = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			int count;
			// Reads in 4096-byte chunks until read returns -1, and leaves the stream open for the
			// caller to close.
			while ((count = inputStream.read(bytes, 0, bytes.length)) != -1) {
				out.write(bytes, 0, count);
			}
			// Decodes with the platform default charset; an IOException leaves the result null and
			// discards any bytes already read.
			result = new String(out.toByteArray());
		} catch (IOException e) {
		}
		return result;
	}

	public static String showPhoneNumber(String phoneNumber, int showNumber){
		String result = "";
		char[] arrPhone = phoneNumber.toCharArray();

		for(int i = 0; i < arrPhone.length; i++){
			// Keeps the last showNumber + 1 characters. For example, "1234567890" with showNumber
			// 3 starts showing at index 6 and gives "******7890".
			if(i >= arrPhone.length - showNumber - 1){
				result += arrPhone[i];
			}else{
				result += "*";
			}

		}



		return result;
	}

	/**
	 * context null = box
	 * context not null by 'smart tv'
	 */
	public static boolean isBox(Context context){
		// Only the package name vn.com.mimenix.clipvn.tv counts as not a box; any other package
		// name, or none, means box.
		if(context == null || context.getPackageName() == null
				|| !context.getPackageName().equals("vn.com.mimenix.clipvn.tv")){
			return true;
		}
		return false;
	}
}
