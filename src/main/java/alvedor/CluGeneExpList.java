/*
 * Loads a tab-separated gene expression table into a fixed-size matrix and links each row's gene
 * to its GO annotations. Row i of the matrix belongs to entry i of geneNames and geneNamesDesc,
 * since all three grow together and only data lines advance the row. While reading, goCluster maps
 * each GO id to the gene info objects of annotated rows and origGoCluster maps it to their
 * official names; mappedGeneNames lists rows with at least one GO term. sampleGenes later refills
 * goCluster with a random subset, while origGoCluster keeps the full set.
 */
package alvedor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

public class CluGeneExpList
{
    /**
     * Holds the official name for rows the annotation knows and the name as read otherwise, one
     * entry per data row.
     */
    ArrayList geneNames;
    /**
     * Names of rows with at least one GO term, stored as read (after any substitution), not as
     * official names; sampleGenes walks this list.
     */
    ArrayList mappedGeneNames;
    ArrayList geneNamesDesc;
    /**
     * Filled only by readGeneExpFile, never by the CDT reader or by sampling.
     */
    ArrayList origMappedGeneNames;
    /**
     * Allocated as numInstances by numSamples in the constructor; cells not filled from the file
     * keep the default 0.0.
     */
    double[][] geneExp;
    // store annotations. key = goid, value = list of genes
    Hashtable goCluster;
    // store original annotations. key = goid, value = list of official gene names
    Hashtable origGoCluster;
    CluAnno anno;

    int numInstances;
    int numSamples;
    
    String[] colNames;
    int expStartCol;
    
    public CluGeneExpList(CluAnno anno, int numInstances, int numSamples)
    {
        this.anno = anno;
        geneNames = new ArrayList();
        geneNamesDesc = new ArrayList();
        mappedGeneNames = new ArrayList();
        origMappedGeneNames = new ArrayList();
        goCluster = new Hashtable();
        origGoCluster = new Hashtable();

        this.numInstances = numInstances;
        this.numSamples   = numSamples;

        geneExp = new double[numInstances][numSamples]; 
        // index of first gene expression value column
        expStartCol = 3;    
    }
    
    public void readGeneExpFile(String filename)
    {
        
        // gene expression is always number. not string
        try
        {
            int numMissingRows = 0;
            
            FileReader fr = new FileReader(filename);
            BufferedReader br = new BufferedReader(fr);
            // Column Headers
            colNames = br.readLine().split("\t");

            String str;
            // skip the second header line
            br.readLine();            
            int row = 0;
            while((str = br.readLine())!=null)
            {
                // Lines containing "!!" are skipped without advancing row.
                if(str.indexOf("!!") > -1)
                {
                    // field description
                }
                else
                {
                    boolean hasMissingVal = false; 
                    
                    // start position of gene expression value is stored in 
                    // expStartCol variable           
                    
                    String[] expStr = str.split("\t");
                    String name = expStr[0];
                    String desc = expStr[1];
                    
                    // When the driver's taxonID is "9606", the name is replaced by the entry name
                    // CluFCMDriver.upm gives at index 0, if getNumEntryName reports any, and
                    // printed.
                    if("9606".equals(CluFCMDriver.taxonID))
                    {
                        int n = CluFCMDriver.upm.getNumEntryName(name);
                        if(n>0)
                        {
                            name = CluFCMDriver.upm.getEntryName(name, 0);
                        }
                        System.out.println(name);
                    }

                    // The annotation lookup uses the possibly substituted name.
                    CluGeneInfo geneinfo = anno.getGeneInfo(name);
                    if(geneinfo!=null)
                        geneNames.add(geneinfo.getOfficialName());
                    else
                        geneNames.add(name);
                    geneNamesDesc.add(desc);
                    
                    if(geneinfo!=null)
                    {
                        // Each GO id of the gene appends the gene info to goCluster and its
                        // official name to origGoCluster, creating both lists the first time a GO
                        // id appears, so after reading the two tables share keys; a gene read
                        // twice is appended twice.
                        for(int i=0; i<geneinfo.numBelongsTo(); i++)
                        {
                            String goid = geneinfo.getGOid(i);
                            if(goCluster.containsKey(goid)==true)
                            {
                                ArrayList list = (ArrayList)goCluster.get(goid);
                                list.add(geneinfo);
                                
                                ArrayList strlist = (ArrayList)origGoCluster.get(goid);
                                strlist.add(geneinfo.getOfficialName());
                                origGoCluster.put(goid, strlist);
                                
                                goCluster.put(goid, list);                                
                            }
                            else
                            {
                                ArrayList list = new ArrayList();
                                list.add(geneinfo);
                                
                                ArrayList strlist = new ArrayList();
                                strlist.add(geneinfo.getOfficialName());
                                origGoCluster.put(goid, strlist);                                                                
                                
                                goCluster.put(goid, list);
                            }
                        }
                        // add to geneinfo valued names to mapped genes
                        if(geneinfo.numBelongsTo() > 0)
                        {
                            mappedGeneNames.add(name);
                            origMappedGeneNames.add(name);
                        }
                    }
                    
                    // Every field from expStartCol on goes into the matrix at its offset; an empty
                    // field leaves 0.0 and marks the row. A non-numeric field throws
                    // NumberFormatException, and more than numSamples values or numInstances data
                    // rows throws ArrayIndexOutOfBoundsException; neither is caught here.
                    for(int i=expStartCol; i<expStr.length; i++)
                    {
                        String strval = expStr[i];
                        
                        if(strval.length() > 0)
                        {
                            Double d = new Double(strval);
                            geneExp[row][i-expStartCol] = d.doubleValue();
                        }
                        else
                        {
                            hasMissingVal = true;
                        }
                    }
                    
                    if(hasMissingVal==true)
                        numMissingRows++;
                    
                    row++;
                }
            }
        }
        catch(IOException e) { System.out.println(e); }
    }
    
    /**
     * Same reading as readGeneExpFile except that no name is substituted, origMappedGeneNames is
     * not filled, and value columns are chosen by their header rather than by position.
     */
    public void readGeneExpCDTFile(String filename)
    {
        // gene expression is always number. not string
        try
        {
            int numMissingRows = 0;
            
            FileReader fr = new FileReader(filename);
            BufferedReader br = new BufferedReader(fr);
            // Column Headers
            colNames = br.readLine().split("\t");

            String str;
            // skip the second header line
            br.readLine();            
            int row = 0;
            while((str = br.readLine())!=null)
            {
                if(str.indexOf("!!") > -1)
                {
                    // field description
                }
                else
                {
                    boolean hasMissingVal = false; 
                    
                    // for cdt format, cannot assume that the number of column is the
                    // same. 
                    
                    // start position of gene expression value is stored in 
                    // expStartCol variable           
                    
                    String[] expStr = str.split("\t");
                    String name = expStr[0];
                    String desc = expStr[1];
                    
                    CluGeneInfo geneinfo = anno.getGeneInfo(name);
                    if(geneinfo!=null)
                        geneNames.add(geneinfo.getOfficialName());
                    else
                        geneNames.add(name);
                    geneNamesDesc.add(desc);
                    
                    if(geneinfo!=null)
                    {
                        for(int i=0; i<geneinfo.numBelongsTo(); i++)
                        {
                            String goid = geneinfo.getGOid(i);
                            if(goCluster.containsKey(goid)==true)
                            {
                                ArrayList list = (ArrayList)goCluster.get(goid);
                                list.add(geneinfo);
                                
                                ArrayList strlist = (ArrayList)origGoCluster.get(goid);
                                strlist.add(geneinfo.getOfficialName());
                                origGoCluster.put(goid, strlist);
                                
                                goCluster.put(goid, list);                                
                            }
                            else
                            {
                                ArrayList list = new ArrayList();
                                list.add(geneinfo);
                                
                                ArrayList strlist = new ArrayList();
                                strlist.add(geneinfo.getOfficialName());
                                origGoCluster.put(goid, strlist);                                                                
                                
                                goCluster.put(goid, list);
                            }
                        }
                        // add to geneinfo valued names to mapped genes
                        if(geneinfo.numBelongsTo() > 0)
                        {
                            mappedGeneNames.add(name);
                        }
                    }
                    
                    // only columns with a non-empty header hold expression values
                    int geneExpCol = 0;
                    // Kept values are packed left: with headers name, desc, x, A, "", B, fields 3
                    // and 5 go to matrix columns 0 and 1 and field 4 is skipped. A row with more
                    // fields than the header line throws ArrayIndexOutOfBoundsException.
                    for(int i=expStartCol; i<expStr.length; i++)
                    {
                        String strval = expStr[i];
                        
                        if(colNames[i].length() > 0)
                        {
                            if(strval.length() > 0)
                            {
                                Double d = new Double(strval);
                                geneExp[row][geneExpCol] = d.doubleValue();
                            }
                            else
                            {
                                hasMissingVal = true;
                            }
                            
                            geneExpCol++;
                        }
                    }
                    
                    if(hasMissingVal==true)
                        numMissingRows++;
                    
                    row++;
                }
            }
        }
        catch(IOException e) { System.out.println(e); }
    }

    
    /**
     * Clear the goCluster hashtable. In this case, we already have all the gene set.
     * Then randomly, select the annotation.
     */
    public void sampleGenes(String filename, double threshold)
    {
        // Unseeded, so each call draws a different subset.
        Random rand = new Random();
        try
        {
            FileWriter fw = new FileWriter(filename);
            PrintWriter pw = new PrintWriter(fw);
            
            pw.println("Performing sampling....");
            
            int size = 0;
            // Lists are cleared in place rather than removed, so keys whose genes all lose the
            // draw stay with empty lists; the summed size is the annotation count before sampling.
            Enumeration enumk = goCluster.keys();
            String goid;
            ArrayList list;
            while(enumk.hasMoreElements())
            {
                goid = (String)enumk.nextElement();
                list = (ArrayList)goCluster.get(goid);
                size += list.size();
                list.clear();
            }
            
            pw.println("Number of annotations currently used = "+size);
            
            String gene;
            for(int i=0; i<mappedGeneNames.size(); i++)
            {
                gene = (String)mappedGeneNames.get(i);
                // Gene info is looked up again by the stored name; inside this loop the local anno
                // is a GO id string and hides the field of the same name.
                CluGeneInfo info = anno.getGeneInfo(gene);
                if(info!=null)
                {
                    for(int j=0; j<info.numBelongsTo(); j++)
                    {
                        String anno = info.getGOid(j);
                        
                        // A pair is kept when the draw exceeds threshold, so with threshold 0.75
                        // about a quarter of pairs survive; origGoCluster is not touched and still
                        // holds every pair.
                        if(rand.nextDouble() > threshold)
                        {
                            if(goCluster.containsKey(anno)==true)
                            {
                                list = (ArrayList)goCluster.get(anno);
                                list.add(info);
                                goCluster.put(anno, list);
                            }
                            else
                            {
                                list = new ArrayList();
                                list.add(info);
                                goCluster.put(anno, list);
                            }
                        }
                    }
                }
            }
            
            // recalculate number of annotations
            size = 0;
            Enumeration enum2 = goCluster.keys();
            while(enum2.hasMoreElements())
            {
                goid = (String)enum2.nextElement();
                list = (ArrayList)goCluster.get(goid);
                size += list.size();
            }
            pw.println("Number of annotations used after sampling = "+size);
            
            pw.close();
        }
        catch(IOException e) { System.out.println(e); }
    }
    
    /**
     * Returns the live tables, so changes made by sampleGenes show through references already
     * handed out.
     */
    public Hashtable getGOCluster() { return goCluster; }
    public Hashtable getOrigGOCluster() { return origGoCluster; }
    
    /**
     * Returns the matrix itself; rows past the last data line are all zeros.
     */
    public double[][] geneExp() { return geneExp; }
    
    public ArrayList getGeneNames() { return geneNames; }
    public ArrayList getMappedGeneNames() { return mappedGeneNames; }
    public int getNumTotalMappedGenes() { return mappedGeneNames.size(); }
    /**
     * Returns 0 for a GO id with no mapped genes; after sampleGenes it counts only the kept genes.
     */
    public int getNumMappedGenes(String goid) 
    { 
        int size = 0;
        if(goCluster.containsKey(goid)==true)
            size = ((ArrayList)goCluster.get(goid)).size();
        return size;
    }
    
    
    
    /**
     * Counts come from the whole annotation, so they ignore both the expression file and sampling.
     */
    public int getNumAnnoGenes(String goid)
    {
        return anno.getNumAnnoGenes(goid);
    }
    
    public int getNumTotalAnnoGenes()
    { return anno.getTotalNumAnnoGenes(); }
    
    /**
     * Counts keys, including terms whose lists sampling left empty.
     */
    public int getNumMappedClusters() { return goCluster.size(); }
    
    public int getNumInstances() { return numInstances; }
    public int getNumSamples() { return numSamples; }
    
    public String[] getColumnHeaders() { return colNames; }
    public int getExpStartCol() { return expStartCol; }
    
    public ArrayList getGeneNamesDesc() { return geneNamesDesc; }
}
