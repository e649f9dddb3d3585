package COM.elrorio.io;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * helper methods for dealing with files.
 * used primarily in sending email.
 */

public class JSFileHandler
implements Serializable
{

    public static String getFilePathDialog(){

        String dialogString = null;


        Frame f   = new Frame();

        f.resize(200,200);
        FileDialog fd = new FileDialog(f, "Open", FileDialog.LOAD);
        fd.show();


        // A cancelled dialog yields null for both parts, which concatenate to the text "nullnull".
        // The existence check is what turns that into a null return.
        dialogString = fd.getDirectory() + fd.getFile();
        f.dispose();
        File testFile = new File( dialogString );

        if( testFile.exists() ){
            return dialogString;
        }
        else{
            return null;
        }

    }

    /**
     * pops up a file-save dilaog. the code converts the string into a byte array of the same size
     * and calls the byte-array version of saveFileDialog
     */
    public static String saveFileDialog(String defaultSaveFileName,
    String defaultSaveFileData)
    {

        // convert String into a byte array
        char[] charData = defaultSaveFileData.toCharArray();
        byte[] byteData = new byte[charData.length];
        for (int i=0; i < charData.length; i++) {
            // Keeps only the low 8 bits of each char: 'é' (0xE9) survives, but '€' (U+20AC) is
            // written as byte 0xAC.
            byteData[i] = (byte) charData[i]; // (byte) truncation
        }

        return saveFileDialog(defaultSaveFileName, byteData);
    }


    /**
     * pops up a dialog to save a file.
     *
     * @return null, if the dialog is cancelled or an error occurs, otherwise the default file name
     */
    public static String saveFileDialog(String defaultSaveFileName, byte[] defaultSaveFileData)

    {

        String dialogString = null;

        Frame f = new Frame();

        f.resize(200,200);
        FileDialog fd = new FileDialog(f, "Save", FileDialog.SAVE);
        fd.setFile(defaultSaveFileName);
        fd.show();

        dialogString = fd.getDirectory() + fd.getFile();
        f.dispose();
        // A cancelled dialog picks no file, and nothing is saved.
        if (fd.getFile() == null) {
            return null;
        }

        File testFile = new File( dialogString );

        // save the data to a file
        try {
            // write data a file
            try (FileOutputStream outputStream = new FileOutputStream(testFile)) {
                outputStream.write(defaultSaveFileData);
            }

            // On success this returns the name passed in, not the path picked in the dialog. Any
            // write failure returns null.
            return defaultSaveFileName;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * strips off path information from a file-name;
     * . returns just the filename without the path
     */
    public static String getFilenameFromPath(String filePath)
    {
        // Splits on the running system's separator, e.g. "/home/a/b.txt" on Unix gives "b.txt". A
        // trailing separator returns the last directory name.
        StringTokenizer st = new StringTokenizer(filePath, System.getProperty("file.separator"));

        String filename;
        int numTokens = st.countTokens();
        if (numTokens != 0) {
            for (int i=1; i < numTokens; i++) {
                st.nextToken(); // discard path
            }
            filename = st.nextToken(); // pick-off filename	
        }
        else {
            // Empty input, or input made only of separators, has no tokens and comes back
            // unchanged.
            filename = filePath;
        }
        return filename;
    }
}
