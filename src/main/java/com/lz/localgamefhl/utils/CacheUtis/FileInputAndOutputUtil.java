/*
 * Reads and writes app-private files on the ThreadPoolUtils pool and reports each result through a
 * FileActionStatus. startAction records the file name before a task is queued. A second call for
 * the same name while it is recorded only gets isAction() and queues nothing. Each task removes
 * the name before calling onSuccess or onError, so a callback may start a new action on the same
 * file. All callers share one busy list through the getInstance singleton.
 */
package com.lz.localgamefhl.utils.CacheUtis;

import android.content.Context;

import com.lz.localgamefhl.interfac.FileActionStatus;
import com.lz.localgamefhl.utils.ThreadPoolUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileInputAndOutputUtil {
    private static FileInputAndOutputUtil instance;
    /**
     * Names of files with a queued or running task. The synchronized wrapper lets pool threads
     * remove entries while callers add them.
     */
    private List<String> mListIsActionFileNames = Collections.synchronizedList(new ArrayList<String>());

    private FileInputAndOutputUtil() {
    }

    /**
     * Creates the instance on the first call and hands back that same instance afterwards, so
     * every caller sees one busy list.
     */
    public static FileInputAndOutputUtil getInstance() {
        if (instance == null) {
            instance = new FileInputAndOutputUtil();
        }
        return instance;
    }

    /**
     * Adds the name unless a read or write of that file is already running; the check and the add
     * are one step, as the pool threads remove names when they finish.
     */
    private boolean startAction(String fileName){
        synchronized (mListIsActionFileNames) {
            return !mListIsActionFileNames.contains(fileName) && mListIsActionFileNames.add(fileName);
        }
    }

    /**
     * Writes fileCon as the whole file, because MODE_PRIVATE replaces any earlier content instead
     * of appending. On success the callback gets back the text that was written, not a re-read of
     * the file.
     */
    public void saveAsFile(final Context context,final String fileName,final String fileCon,final FileActionStatus fileActionStatus){
        if(!startAction(fileName)){
            if(fileActionStatus!=null){
                fileActionStatus.isAction();
            }
            return;
        }
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                BufferedWriter writer = null;
                try {
                    fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                    writer = new BufferedWriter(new OutputStreamWriter(fos));
                    writer.write(fileCon);
                    writer.flush();
                    if(mListIsActionFileNames != null && mListIsActionFileNames.contains(fileName)){
                        mListIsActionFileNames.remove(fileName);
                    }
                    if(fileActionStatus!=null){
                        fileActionStatus.onSuccess(fileCon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(mListIsActionFileNames != null && mListIsActionFileNames.contains(fileName)){
                        mListIsActionFileNames.remove(fileName);
                    }
                    if(fileActionStatus!=null){
                        fileActionStatus.onError();
                    }
                } finally {
                    // The writer was flushed before this point, so closing the underlying stream
                    // first loses no buffered text.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * Reads the whole file into one string on a pool thread and passes it to onSuccess, under the
     * same busy-name rule as saveAsFile.
     */
    public void readFile(final Context context, final String fileName, final FileActionStatus fileActionStatus) {
        if(!startAction(fileName)){
            if(fileActionStatus!=null){
                fileActionStatus.isAction();
            }
            return;
        }
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder content = new StringBuilder();
                BufferedReader reader = null;
                try {
                    FileInputStream in = context.openFileInput(fileName);
                    reader = new BufferedReader(new InputStreamReader(in));
                    String line = "";
                    // readLine strips line terminators and the loop adds none back, so a file
                    // holding "a\nb\n" is delivered as "ab".
                    while ((line = reader.readLine()) != null) {
                        content.append(line);
                    }
                    if(mListIsActionFileNames != null && mListIsActionFileNames.contains(fileName)){
                        mListIsActionFileNames.remove(fileName);
                    }
                    if(fileActionStatus!=null){
                        fileActionStatus.onSuccess(content.toString());
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                    if(mListIsActionFileNames != null && mListIsActionFileNames.contains(fileName)){
                        mListIsActionFileNames.remove(fileName);
                    }
                    if(fileActionStatus!=null){
                        fileActionStatus.onError();
                    }
                } finally {
                    // Closing the reader also closes the FileInputStream it wraps.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }
}
