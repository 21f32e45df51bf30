/*
 * Reads the word list from the filter_words.txt asset once, in the constructor, skipping blank
 * lines. getFilterString then masks every occurrence of each word in a message.
 */
package com.peldevik.dz.majiang;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

//聊天敏感词过滤
public class TexasWordsFilter {
	private static final String WORDS_FILE = "filter_words.txt";
	private ArrayList<String> mWords = new ArrayList<String>();

	public TexasWordsFilter(Context context) {
		// 读取敏感词列表，每行一个
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open(WORDS_FILE), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0) {
					mWords.add(line);
				}
			}
			reader.close();
		} catch (IOException e) {
			// A missing or unreadable asset leaves the list empty or partly filled, and messages
			// then pass through with fewer or no words masked.
			e.printStackTrace();
		}
	}

	// 敏感词替换为同样个数的*
	public String getFilterString(String info) {
		// Words are applied in file order to the already masked text, so a later word that
		// overlaps an earlier, starred one no longer matches there.
		for (String word : mWords) {
			StringBuilder stars = new StringBuilder();
			for (int i = 0; i < word.length(); i++) {
				stars.append('*');
			}
			info = info.replace(word, stars.toString());
		}
		return info;
	}
}
