/*
 * Downloads the file at the URL given as the first argument, saves it under a name that depends on
 * the operating system, then opens a target with the desktop's default handler and exits. Standard
 * error is redirected to errorlog.txt, so any failure's stack trace is written there.
 */
package updater;

import java.awt.Desktop;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;

public class Updater
{
    public static void main(String[] p_args) throws IOException
    {
        PrintStream out = new PrintStream(new FileOutputStream("errorlog.txt"));
        System.setErr(out);
        try
        {
            Thread.sleep(400);
        }
        catch (Exception ex)
        {}
        String os = System.getProperty("os.name");
        try
        {
            // With no argument, p_args[0] throws, and the catch below logs it.
            URL targetUrl = new URL(p_args[0]);
            InputStream in = new BufferedInputStream(targetUrl.openStream());
            String path = System.getProperty("user.dir");
            FileOutputStream outputStream = null;
            // Any os.name containing "window", such as "Windows 10", writes the .exe relative to
            // the working directory.
            if (os.toLowerCase().contains("window")) 
            {
                outputStream = new FileOutputStream("Balkobot.exe"); 
            } 
            else
            {
                outputStream = new FileOutputStream(path + "/Balkobot.jar");
            }
            byte data[] = new byte[1024];
            int count;
            // read returns -1 only at end of stream, and it may fill fewer than 1024 bytes, so
            // only count bytes are written.
            while ((count = in.read(data)) != -1) 
            {
                System.out.println(count);
                outputStream.write(data, 0, count);
            }
            outputStream.close();
            in.close();
            File file = null;
            if (os.toLowerCase().contains("window"))
            {
                file = new File("Balkobot.exe");
            } 
            else
            {
                // Open the enclosing application bundle rather than its inner directory
                path = path.split("/Contents")[0];
                // For example, "/Apps/X.app/Contents/Java" becomes "/Apps/X.app". A path without
                // "/Contents" is kept whole.
                file = new File(path);
            }
            try 
            {
                Thread.sleep(500);
            }
            catch (Exception ex) {}
            Desktop.getDesktop().open(file);
            // Exits only after a successful open. On failure, main returns after logging.
            System.exit(0);     
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
}
