/*
 * Loads a tab-separated mapping file into a table from the third column to the list of distinct
 * first-column values seen with it, and answers lookups by key and position. read must run before
 * the getters, which otherwise see an empty table.
 */
package alvedor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

public class CluUniProtMap {
    String mapFilename;
    Hashtable mapping;
    
    public CluUniProtMap(String mapFilename) {
        this.mapFilename = mapFilename;
        mapping = new Hashtable();
    }
    
    
    public void read() {
        try {
            FileReader fr = new FileReader(mapFilename);
            BufferedReader bfr = new BufferedReader(fr);
            
            String line = null;
            while ((line = bfr.readLine()) != null) {
                // Any line that contains "//" anywhere is skipped, and every other line needs at
                // least three tab-separated fields.
                if (line.indexOf("//") == -1) {
                    String[] pieces = line.split("\t");
                    
                    String key = pieces[2];
                    String val = pieces[0];
                    
                    // Values keep first-seen order, and a repeated key-value pair is stored once;
                    // for example, lines "A\tx\tK" and "B\ty\tK" give K -> [A, B].
                    if (mapping.containsKey(key)) {
                        ArrayList entryName = (ArrayList)mapping.get(key);
                        
                        if (!entryName.contains(val)) {
                            entryName.add(val);
                            mapping.put(key, entryName);
                        }
                    }
                    else{
                        ArrayList entryName = new ArrayList();
                        entryName.add(val);
                        mapping.put(key, entryName);
                    }
                }
            }
            
        }//end try
        catch (IOException e) {
            System.out.println(e);
        }
    }
    
    
    /**
     * An unknown key counts as 0 entries.
     */
    public int getNumEntryName(String key) {
        int num = 0;
        if (mapping.containsKey(key)) {
            ArrayList entryName = (ArrayList)mapping.get(key);
            num = entryName.size();
        }
        
        return num;
    }
    
    
    /**
     * An index past the end of the list returns null; the key must already be in the table.
     */
    public String getEntryName(String key, int index) {
        String str = null;
        try {
            ArrayList entryName = (ArrayList)mapping.get(key);
            str = (String)entryName.get(index);
        }
        catch (IndexOutOfBoundsException e) {
        }
        
        return str;
    }
}
