/*
 * Loads the GO term table and the term-to-term relation table from one directory, all within the
 * constructor. Terms are kept in a list whose position is the file's numeric term id minus one,
 * plus a map from GO accession to that position. The relation file is read twice, once to give
 * each parent its children and once to give each child its parents, both as zero-based positions.
 * The positions only match the ids if term.txt lists ids 1, 2, 3 and so on in order, since each
 * term is appended rather than placed by id.
 */
package alvedor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class CluGOOnto
{
    String goDir;
    final String TERM_FILENAME      = "term.txt";
    final String TERM2TERM_FILENAME = "term2term.txt";
    
    ArrayList GOTerm;
    Hashtable GOidIndex;
    

    public CluGOOnto(String dir)
    {
        goDir = dir;
        GOTerm = new ArrayList();
        GOidIndex = new Hashtable();
        readGOTerm();
        readParentChild();
        readChildParent();
    }

    private void readGOTerm()
    {
        try
        {
            FileReader fr = new FileReader(goDir+TERM_FILENAME);
            BufferedReader br = new BufferedReader(fr);
        
            String str = null;
            int id;
            while((str = br.readLine())!=null)
            {
                StringTokenizer st = new StringTokenizer(str, "\t");

                // The file id is one-based; id 1 becomes position 0.
                id   = (new Integer(st.nextToken())).intValue()-1;
                // read the cluster name
                String clust_name = st.nextToken();
                // read the aspect of the go
                String clust_aspect = st.nextToken();
                // Short aspect names become the namespace names the slim hierarchy and main
                // classes compare against, e.g. "process" becomes "biological_process".
                if(clust_aspect.equalsIgnoreCase("process")==true)
                    clust_aspect="biological_process";
                if(clust_aspect.equalsIgnoreCase("function")==true)
                    clust_aspect="molecular_function";
                if(clust_aspect.equalsIgnoreCase("component")==true)
                    clust_aspect="cellular_component";
                
                // read the cluster id
                String clust_id = st.nextToken();
               
                CluTermInfo term = new CluTermInfo(clust_name, id, clust_id);
                term.setOntology(clust_aspect);
                GOidIndex.put(clust_id, new Integer(id));
                GOTerm.add(term);
            }
        }
        catch(IOException e) { }
    }
    
    private void readParentChild()
    {
        try
        {
            FileReader fr = new FileReader(goDir+TERM2TERM_FILENAME);
            BufferedReader br = new BufferedReader(fr);
            
            String str = null;
            while((str = br.readLine())!=null)
            {
                StringTokenizer st = new StringTokenizer(str, "\t");

                // first the row id, then the relation
                String id_str = st.nextToken();
                String relation = st.nextToken();
                
                // Third column is the parent id and fourth the child id, both one-based; the first
                // two columns are read only to step past them.
                String idparent_str = st.nextToken();
                String idchild_str = st.nextToken();

                Integer idparent = new Integer(idparent_str);
                Integer idchild  = new Integer((new Integer(idchild_str)).intValue()-1);

                // parent->child
                int arrIndex = idparent.intValue();
                ((CluTermInfo)GOTerm.get(arrIndex-1)).addChild(idchild);                
            }
        }
        catch(IOException e) { }
        catch(IndexOutOfBoundsException e) { }
    }
    
    private void readChildParent()
    {
        try
        {
            FileReader fr = new FileReader(goDir+TERM2TERM_FILENAME);
            BufferedReader br = new BufferedReader(fr);
            
            String str = null;
            while((str = br.readLine())!=null)
            {
                StringTokenizer st = new StringTokenizer(str, "\t");

                // first the row id, then the relation
                String id_str = st.nextToken();
                String relation = st.nextToken();
                
                String idparent_str = st.nextToken();
                String idchild_str = st.nextToken();

                Integer idparent = new Integer((new Integer(idparent_str)).intValue()-1);
                Integer idchild  = new Integer((new Integer(idchild_str)).intValue()-1);

                // child->parent
                ((CluTermInfo)GOTerm.get(idchild.intValue())).addParent(idparent);                
            }
        }
        catch(IOException e) { }
        catch(IndexOutOfBoundsException e) { }
    }    
    
    public CluTermInfo getTermInfo(int index)
    {
        // Returns null for any position outside the list, including the -1 that getIndex gives for
        // unknown ids.
        CluTermInfo termInfo = null;
        try
        {
            termInfo = (CluTermInfo)GOTerm.get(index);
        }
        catch(IndexOutOfBoundsException e) { }
        
        return termInfo;
    }
    
    public int getIndex(String goid)
    {
        int index = -1;
        if(GOidIndex.containsKey(goid)==true)
            index = ((Integer)GOidIndex.get(goid)).intValue();
        
        return index;
    }
    
    /**
     * Returns the live list, so callers share the same term objects.
     */
    public ArrayList getGOTerms() { return GOTerm; }
}
