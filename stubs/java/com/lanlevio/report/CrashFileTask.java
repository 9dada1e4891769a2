// Stand-in for the yzx (Yunzhixun) SDK internals' crash upload (com.lanlevio.report.CrashFileTask),
// run by ReporterBase.start2 with the recorded crash file: reads it and reports its text through
// ReportUploader; once reported, the file is deleted and forgotten.
package com.lanlevio.report;

import com.lanlevio.listenerInterface.ReportCallback;
import com.lanlevio.tools.ReportUploader;
import com.yzxtcp.data.UserData;
import com.yzxtcp.tools.CustomLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CrashFileTask implements Runnable {

    private final ReporterBase reporter;
    private final String crashFile;

    public CrashFileTask(ReporterBase reporter, String crashFile) {
        this.reporter = reporter;
        this.crashFile = crashFile;
    }

    @Override
    public void run() {
        final File file = new File(crashFile);
        String text;
        try {
            text = read(file);
        } catch (IOException e) {
            CustomLog.v("crash file unreadable: " + crashFile);
            return;
        }
        ReportUploader.report(AppContextHolder.getContext(), text, new ReportCallback() {
            @Override
            public void onResult(int code, String message) {
                if (code == 0) {
                    file.delete();
                    UserData.setCrashFile(null);
                    CustomLog.v("REPORT CRASH SUCCESS ... ");
                } else {
                    CustomLog.v("REPORT CRASH FAILURE ... " + code + ":" + message);
                }
            }
        });
    }

    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
