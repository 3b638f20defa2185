package alvedor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Setiap term dari GO Slim disimpan dalam Hashtable dan menyimpan
 * daftar parent dan children dari term tersebut.
 * 
 */
public class CluAlveDorHier
{
    /**
     * Terms are kept only when one of their subset lines matches subsetDef (ignoring case) and
     * their namespace matches category; everything else in the file is dropped.
     */
    String alveDorFilename;
    String subsetDef;
    String category;
    /**
     * Keeps file order and holds the same objects as id_AlveDorTerms; a repeated id appears twice
     * here, but the map keeps only the later object.
     */
    ArrayList AlveDorTerms;     // list of CluSlimInfo
    Hashtable id_AlveDorTerms;  // key = goid, value = CluSlimInfo
    
    public CluAlveDorHier(String filename, String subsetDef, String category)
    {
        this.subsetDef = subsetDef;
        this.category = category;
        AlveDorTerms = new ArrayList();
        id_AlveDorTerms = new Hashtable();
        this.alveDorFilename = filename;
    }
    
    /**
     * Read the GO slim OBO file
     */    
    public void buildHier()
    {
        // Each block must be "[Term]", then its id line, then its name line, and must end with an
        // empty line, the last one included. An unreadable file leaves the hierarchy empty or
        // partial with no error. Calling this again appends to the existing lists.
        try
        {
            FileReader fr = new FileReader(alveDorFilename);
            BufferedReader br = new BufferedReader(fr);
            
            String str = null;
            boolean inSubsetDef = false;
            CluSlimInfo slim = null;
            while ((str = br.readLine()) != null)
            {
                if(str.indexOf("[Term]") > -1)
                {
                    // id: GO:0000001
                    String readstr = br.readLine();
                    String goid = readstr.substring(readstr.indexOf("id: ")+"id: ".length(), readstr.length());
                    // name: mitochondrion inheritance
                    String name_str = br.readLine();
                    String goname = name_str.substring(name_str.indexOf("name: ")+"name: ".length(), name_str.length());
                    slim = new CluSlimInfo(goname, goid);
                    // mulai membaca properties dari goid ini
                    boolean endOfTerm = false;
                    while(endOfTerm == false)
                    {
                        str = br.readLine();    
                        
                        if(str.length()==0)
                            endOfTerm = true;
                        
                        // Any line containing "//" is skipped whole, even if it also carries a
                        // tag.
                        int slash = str.indexOf("//");
                        if(slash > -1)
                        {
                            // komentar, bisa diskip saja
                        }
                        else
                        {
                            // untuk mengetahui apakah goid yang aktif ini
                            // termasuk dalam alvedor atau tidak
                            int index = str.indexOf("subset: ");
                            if(index > -1)
                            {
                                String subset = str.substring(index+"subset: ".length(), str.length());
                                if(subset.equalsIgnoreCase(subsetDef)==true)
                                    inSubsetDef = true;                                
                            }
                            
                            index = str.indexOf("namespace: ");
                            if(index > -1)
                            {
                                String namespace = str.substring(index+"namespace: ".length(), str.length());
                                slim.setOntology(namespace);
                            }
                            
                            // kalau nemu relation id: (the id only, without its "! name" comment)
                            index = str.indexOf("is_a: ");
                            if(index > -1)
                            {
                                // Only the first word is kept, so "is_a: X ! some name" stores X.
                                slim.addParent(str.substring(index+"is_a: ".length(), str.length()).split(" ")[0]);
                            }
                            
                            // kalau nemu relationship id:
                            index = str.indexOf("relationship: part_of ");
                            if(index > -1)
                            {
                                // part_of parents are stored alongside is_a parents; other
                                // relationship kinds are ignored.
                                String parentStr = str.substring(index+"relationship: part_of ".length(), str.length()).split(" ")[0];
                                slim.addParent(parentStr);
                            }
                        }
                    }
                    
                    // endOfTerm is always true here, so a matched subset flag is reset before the
                    // next block.
                    if(inSubsetDef == true && endOfTerm == true)
                    {
                        // baru selesai membaca goid ini. insert ke dalam list
                        inSubsetDef = false;
                        
                        if(slim.isOntology(category) == true)
                        {
                            AlveDorTerms.add(slim);
                            id_AlveDorTerms.put(goid, slim);
                        }
                    }
                }
            }
            
            // Children are linked only after every term is read, because a parent may appear later
            // in the file than its child.
            buildChildren();
        }
        catch(IOException e) { }
    }
    
    /**
     * Membuat daftar children dari setiap term.
     */
    private void buildChildren()
    {
        // Parent ids that were not kept here are skipped, so children lists only name kept terms.
        CluSlimInfo term = null;
        String goid = null;
        ArrayList parents;
        for(int i=0; i<AlveDorTerms.size(); i++)
        {
            term = (CluSlimInfo)AlveDorTerms.get(i);
            goid = term.getGOid();
            // ambil daftar parents
            parents = term.getParents();
            for(int j=0; j<parents.size(); j++)
            {                
                // ambil object parent
                CluSlimInfo parTerm = (CluSlimInfo)id_AlveDorTerms.get(parents.get(j));
                // simpan dan set si goid ini sebagai child-nya parTerm (a parent that was not kept has no object)
                if(parTerm != null)
                    parTerm.addChild(goid);
            }
        }
    }
    
    /**
     * Ambil semua term yang bersifat leaf (tidak mempunyai children)
     */
    public ArrayList getTermsNoChild()
    {
        ArrayList list = new ArrayList();
        for(int i=0; i<AlveDorTerms.size(); i++)
        {
            CluSlimInfo term = (CluSlimInfo)AlveDorTerms.get(i);
            if(term.getNumChildren()==0)
                list.add(term.getGOid());
        }
        
        return list;
    }
    
    /**
     * Mendapatkan semua term yang mempunyai parent.
     */
    public ArrayList getTermsWithParent()
    {
        // Parents are added while reading, before any filtering, so a term whose only parents were
        // dropped can still be returned.
        ArrayList list = new ArrayList();
        for(int i=0; i<AlveDorTerms.size(); i++)
        {
            CluSlimInfo term = (CluSlimInfo)AlveDorTerms.get(i);
            if(term.getNumParents()>0)
                list.add(term.getGOid());
        }
        
        return list;
    }
    
    /**
     * Ambil term sesuai dengan index-nya
     */
    public CluSlimInfo getTerm(int n)
    {
        CluSlimInfo term = null;
        if(n>-1 && n<AlveDorTerms.size())
            term = (CluSlimInfo)AlveDorTerms.get(n);
        
        return term;
    }
    
    /**
     * Ambil slim term berdasarkan GOid-nya
     */
    public CluSlimInfo getTerm(String goid)
    { return (CluSlimInfo)id_AlveDorTerms.get(goid); }
}
