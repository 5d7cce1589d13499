/*
 * Compares dotted numeric version strings part by part, and filters lists of versions against a
 * current one.
 */
package com.symbol.emdk.wizard.core.util;

import java.util.ArrayList;

public class VersionComparator {
	/**
	 * With majorVersion true, keeps the entries newer than currentVersion; otherwise keeps the
	 * older ones, in list order. Equal versions are never kept: current "2.0" with [1.5, 2.0, 3.1]
	 * gives [3.1] or [1.5].
	 */
	public static ArrayList<String> compareVersionArray(ArrayList<String> versionArray, 
															String currentVersion,
															boolean majorVersion){
		ArrayList<String> tempVersionArray = new ArrayList<String>();
		for(int i=0; i<versionArray.size(); i++){
			int result = compareVersion(currentVersion, versionArray.get(i));
			if(majorVersion){
				if(result > 0){
					tempVersionArray.add(versionArray.get(i));
				}
			}else{
				if(result < 0){
					tempVersionArray.add(versionArray.get(i));
				}
			}
		}
		return tempVersionArray;
	}

	/**
	 * Returns 1 if second is the newer version, -1 if first is newer, 0 if equal.
	 */
	public static int compareVersion(String first, String second) {
		String[] firstArray = first.split("\\.");
		String[] secondArray = second.split("\\.");
		int result = 0;

		for (int i = 0; i < firstArray.length; i++) {
			if(secondArray.length > i){
				if (Integer.parseInt(firstArray[i]) > Integer.parseInt(secondArray[i])) {
					result = -1;
					break;
				} else if (Integer.parseInt(firstArray[i]) < Integer.parseInt(secondArray[i])) {
					result = 1;
					break;
				} 
			}
		}
		// Shared parts are equal and second is longer, so this loop reaches the first extra part
		// of second and sets 1 whatever its value: "1.2" vs "1.2.0" gives 1.
		if(result == 0 && firstArray.length < secondArray.length){
			for(int j=0; j<secondArray.length; j++){
				if(firstArray.length > j){
					if (Integer.parseInt(firstArray[j]) > Integer.parseInt(secondArray[j])) {
						result = -1;
						break;
					} else if (Integer.parseInt(firstArray[j]) < Integer.parseInt(secondArray[j])) {
						result = 1;
						break;
					}
				}else{
					result = 1;
					break;
				}
			}
		}
		// When first is longer, only a non-zero extra part makes it newer: "1.2.0" vs "1.2" gives
		// 0, while "1.2.1" vs "1.2" gives -1.
		if(result == 0 && firstArray.length > secondArray.length){
			for(int j=secondArray.length; j<firstArray.length; j++){
				if (Integer.parseInt(firstArray[j]) != 0) {
					result = -1;
					break;
				}
			}
		}

		return result;
	}

}
