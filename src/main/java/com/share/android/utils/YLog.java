/*
 * Debug logging and timing helper whose state is all static. When enabled, each print call
 * forwards to android.util.Log at the matching priority and also appends a timestamped Item to an
 * in-memory list. getText renders that list, optionally filtered by tag or level, and saveTo or
 * email export the result. recordTime and timeElapse share a keyed map of start times, and reset
 * empties both that map and the item list.
 */
package com.share.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class YLog
{
	public static final String TAG = "Debug";
	public static final String DEFAULT_TAG = "UT";
	public static final String DEFAULT_GROUP = "UG";
	public static final String FILE_LOG = "ylog.txt";
	/**
	 * Start times in milliseconds keyed by caller-chosen names; entries are added only while
	 * sLogOn is true.
	 */
	private static Hashtable<String, Long> sTimeRecorder = new Hashtable();
	/**
	 * Every item accepted by either print, in call order; only reset removes entries.
	 */
	private static ArrayList<Item> sItems = new ArrayList();

	/**
	 * Local switch. isLogOn and the three-argument print also honour YgBuild's flag, while the
	 * exception-taking print checks only this field.
	 */
	private static boolean sLogOn = false;

	public static final void setLogOn(boolean logOn)
	{
		sLogOn = logOn;
	}

	public static final void recordTime(String key)
	{
		if (sLogOn)
		{
			sTimeRecorder.put(key, Long.valueOf(System.currentTimeMillis()));
		}
	}

	/**
	 * Clears the entry by default, so a second call with the same key returns -1 unless recordTime
	 * has run again.
	 */
	public static final long timeElapse(String startTimeKey)
	{
		return timeElapse(startTimeKey, true);
	}

	public static final long timeElapse(String startTimeKey, boolean clearRecord)
	{
		// A missing key gives -1, which also happens when recordTime ran with logging off.
		// Example: a key recorded at 1000 ms and read at 1250 ms returns 250.
		Long startTime = sTimeRecorder.get(startTimeKey);
		if (startTime == null)
		{
			return -1L;
		}
		long timeElapsed = System.currentTimeMillis() - startTime.longValue();
		if (clearRecord)
		{
			sTimeRecorder.remove(startTimeKey);
		}
		return timeElapsed;
	}

	/**
	 * Overloads without a tag use "UT"; levels 2 to 6 match Log.VERBOSE, DEBUG, INFO, WARN and
	 * ERROR.
	 */
	public static final void v(String content)
	{
		print("UT", 2, content);
	}

	public static final void v(String tag, String content)
	{
		print(tag, 2, content);
	}

	public static final void d(String content)
	{
		print("UT", 3, content);
	}

	public static final void d(String tag, String content)
	{
		print(tag, 3, content);
	}

	public static final void i(String tag, String content)
	{
		print(tag, 4, content);
	}

	public static final void w(String content)
	{
		print("UT", 5, content);
	}

	public static final void w(String tag, String content)
	{
		print(tag, 5, content);
	}

	public static final void w(String tag, String content, Exception e)
	{
		print(tag, 5, content, e);
	}

	public static final void e(String content)
	{
		print("UT", 6, content);
	}

	public static final void e(String tag, String content)
	{
		print(tag, 6, content);
	}

	public static final void e(String tag, String content, Exception e)
	{
		print(tag, 6, content, e);
	}

	public static final boolean isLogOn()
	{
		return (sLogOn) || (com.drateno.sdk.game.YgBuild.isLogEnabled());
	}

	public static final void print(String tag, int level, String content)
	{
		if ((sLogOn) || (com.drateno.sdk.game.YgBuild.isLogEnabled()))
		{
			// The item is stored before logcat output. A level outside 2 to 6 is still stored and
			// shows up in getText, but nothing is sent to logcat.
			Item item = Item.createInstance(tag, level, content, null);
			sItems.add(item);

			switch (level)
			{
				case 2:
					Log.v(tag, content);
					break;
				case 3:
					Log.d(tag, content);
					break;
				case 4:
					Log.i(tag, content);
					break;
				case 5:
					Log.w(tag, content);
					break;
				case 6:
					Log.e(tag, content);
			}
		}
	}

	public static final void print(String tag, int level, String content, Exception e)
	{
		// This check reads sLogOn only, so YgBuild's flag alone does not record entries that carry
		// an exception.
		if (sLogOn)
		{
			Item item = Item.createInstance(tag, level, content, e);
			sItems.add(item);

			switch (level)
			{
				case 2:
					Log.v(tag, content, e);
					break;
				case 3:
					Log.d(tag, content, e);
					break;
				case 4:
					Log.i(tag, content, e);
					break;
				case 5:
					Log.w(tag, content, e);
					break;
				case 6:
					Log.e(tag, content, e);
			}
		}
	}

	public static final void reset()
	{
		sTimeRecorder.clear();
		sItems.clear();
	}

	/**
	 * Builds a new list of exact, case-sensitive tag matches and leaves sItems unchanged.
	 */
	private static final ArrayList<Item> filterByTag(String tag)
	{
		ArrayList items = new ArrayList();
		Iterator localIterator = sItems.iterator();
		while (localIterator.hasNext())
		{
			Item item = (Item)localIterator.next();
			if (item.mTag.equals(tag))
			{
				items.add(item);
			}
		}
		return items;
	}

	private static final ArrayList<Item> filterByLevel(int level)
	{
		ArrayList items = new ArrayList();
		Iterator localIterator = sItems.iterator();
		while (localIterator.hasNext())
		{
			Item item = (Item)localIterator.next();
			if (item.mLevel == level)
			{
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * Joins each item's text in list order; an empty list yields an empty string.
	 */
	private static final String getText(ArrayList<Item> items, boolean withTime, boolean withTag)
	{
		StringBuffer buf = new StringBuffer();
		Iterator localIterator = items.iterator();
		while (localIterator.hasNext())
		{
			Item item = (Item)localIterator.next();
			buf.append(item.toString(withTime, withTag));
		}
		return buf.toString();
	}

	public static final String getText()
	{
		return getText(sItems, true, true);
	}

	public static final String getText(boolean withTime, boolean withTag)
	{
		return getText(sItems, withTime, withTag);
	}

	public static final String getText(String tag, boolean withTime, boolean withTag)
	{
		ArrayList items = filterByTag(tag);
		return getText(items, withTime, withTag);
	}

	public static final String getText(int level, boolean withTime, boolean withTag)
	{
		ArrayList items = filterByLevel(level);
		return getText(items, withTime, withTag);
	}

	/**
	 * The writer wraps the caller's stream and is flushed but not closed, so the stream stays open
	 * for the caller.
	 */
	public static final void saveTo(OutputStream os, String s)
	{
		PrintWriter writer = new PrintWriter(os);
		writer.print(s);
		writer.flush();
	}

	public static final void saveTo(OutputStream os)
	{
		saveTo(os, getText());
	}

	public static final void email(Context context, String subject1)
	{
		email(context, subject1, getText());
	}

	public static final void email(Context context, String subject, String content)
	{
		try
		{
			// When external storage is mounted, the log is written to ylog.txt at the storage root
			// and attached by file Uri; otherwise it is placed inline as the message body.
			boolean sdcardAvailable = "mounted".equals(Environment.getExternalStorageState());

			Intent emailIntent = new Intent("android.intent.action.SEND");

			emailIntent.putExtra("android.intent.extra.SUBJECT", subject);

			if (sdcardAvailable)
			{
				File dir = Environment.getExternalStorageDirectory();
				boolean createdDir;
				if (!dir.exists())
				{
					createdDir = dir.mkdir();
					if (!createdDir)
					{
						// A failed mkdir only shows a long toast. The write below still runs, and
						// any exception it throws is logged by the catch.
						Toast.makeText(context, "Create directory on sd-card failed!", 1).show();
					}
				}
				File file = new File(dir.toString() + "/" + "ylog.txt");

				OutputStream os = new FileOutputStream(file);
				byte[] data = content.getBytes("utf-8");
				os.write(data);
				os.close();

				emailIntent.putExtra("android.intent.extra.TEXT", "");
				emailIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));

				// The file name is always ylog.txt, so this chain selects text/plain.
				if (file.getName().endsWith(".gz"))
				{
					emailIntent.setType("application/x-gzip");
				}
				else if (file.getName().endsWith(".txt"))
				{
					emailIntent.setType("text/plain");
				}
				else
				{
					emailIntent.setType("application/octet-stream");
				}
			}
			else
			{
				emailIntent.setType("plain/text");
				emailIntent.putExtra("android.intent.extra.TEXT", content);
			}
			// Any failure above, including having no app that handles the chooser, ends in the
			// catch and is only logged.
			context.startActivity(Intent.createChooser(emailIntent, subject));
		}
		catch (Exception e)
		{
			Log.e("Debug", "send email failed", e);
		}
	}

	/**
	 * One recorded log call: its time in milliseconds, numeric level, tag, text and an optional
	 * exception.
	 */
	public static class Item
	{
		long mTime;
		int mLevel;
		String mTag;
		String mContent;
		Exception mException;

		public static final Item createInstance(String tag, int level, String content, Exception e)
		{
			Item item = new Item();
			item.mTime = System.currentTimeMillis();
			item.mLevel = level;
			item.mTag = tag;
			item.mContent = content;
			item.mException = e;

			return item;
		}

		/**
		 * Each entry is laid out as a newline, an optional [time][tag] header, a newline, the
		 * content, two newlines, then any stack trace. Example: withTime false, withTag true, tag
		 * "UT" and content "x" give "\n[UT]\nx\n\n".
		 */
		public String toString(boolean withTime, boolean withTag)
		{
			StringBuffer buf = new StringBuffer();
			buf.append('\n');
			if (withTime)
			{
				buf.append('[');
				// mTime is formatted with a 12-hour hour field.
				buf.append(DateFormat.format("yyyy-MM-dd hh:mm:ss", this.mTime));
				buf.append(']');
			}
			if (withTag)
			{
				buf.append('[');
				buf.append(this.mTag);
				buf.append(']');
			}
			buf.append('\n');
			buf.append(this.mContent);
			buf.append('\n');
			buf.append('\n');
			if (this.mException != null)
			{
				// The stack trace is printed into memory and decoded as UTF-8; if decoding fails,
				// the trace is dropped and the rest of the entry is kept.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				PrintWriter traceWriter = new PrintWriter(bos);
				this.mException.printStackTrace(traceWriter);
				traceWriter.flush();
				try
				{
					String s = new String(bos.toByteArray(), "utf-8");
					buf.append(s);
				}
				catch (Exception localException)
				{
				}
			}
			return buf.toString();
		}
	}
}
