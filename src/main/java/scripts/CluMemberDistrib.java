/*
 * Compares the gene members of clusters before and after a step that lets a gene belong to several
 * clusters, one dataset at a time. readInitMembers loads the initial table from GO id to gene
 * symbols, and readMultiMembers loads, for each gene symbol, the GO ids it ends up in along with a
 * membership probability for each. countNumClusters must run after both reads: it finds the genes
 * added to and dropped from each initial cluster and counts how many clusters each gene joins.
 * writeStat then writes those counts and the added genes with their probabilities.
 */
package scripts;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class CluMemberDistrib {
    
    static String multiFilename1 = "yeastall_public.txt_alpha0.15-multiple.txt";
    static String multiFilename2 = "Yeaststress_DatasetA.cdt_alpha0.15-multiple.txt";
    
    static String initFilename1 = "yeastall_public.txt_alpha0.15.txt";
    static String initFilename2 = "Yeaststress_DatasetA.cdt_alpha0.15.txt";
    
    /**
     * GO id to the list of member gene symbols read from the initial file.
     */
    Hashtable geneSymsInit = new Hashtable();
    /**
     * Gene symbol to the list of GO ids it belongs to after multiple assignment; probMemFinal
     * holds the probabilities at the same positions.
     */
    Hashtable geneSymsFinal = new Hashtable();
    /**
     * GO ids in the order they appear in the multiple-assignment file.
     */
    ArrayList allGOIDs = new ArrayList();
    Hashtable probMemFinal = new Hashtable();
    /**
     * GO id to the genes present after but not before; newMemProb holds their probabilities at
     * matching positions.
     */
    Hashtable newMembers = new Hashtable();
    Hashtable newMemProb = new Hashtable();
    /**
     * GO id to the genes present before but not after.
     */
    Hashtable expelMembers = new Hashtable();
    
    /**
     * Number of genes whose final cluster count is 1, 2, 3 or more than 3.
     */
    int countOnce = 0;
    int countTwice = 0;
    int countThree = 0;
    int countMoreThree = 0;
    
    
    public CluMemberDistrib() {
        geneSymsInit = new Hashtable();
        geneSymsFinal = new Hashtable();
        allGOIDs = new ArrayList();
        newMembers = new Hashtable();
        expelMembers = new Hashtable();
        
        countOnce = 0;
        countTwice = 0;
        countThree = 0;
        countMoreThree = 0;
    }
    
    
    /**
     * Expects one header line and then records of three lines: a line whose first
     * whitespace-separated token is the GO id, the members line, and a line that is read and
     * discarded.
     */
    public void readInitMembers(String filename) {
        try {
            FileReader fr = new FileReader(filename);
            BufferedReader bfr = new BufferedReader(fr);
            
            String line = null;
            
            // skip the first line
            line = bfr.readLine();
            while ((line = bfr.readLine()) != null) {
                String[] strings = null;
                
                strings = line.split("\\s");
                String goid = strings[0];
                
                line = bfr.readLine();
                if (line == null) break;
                strings = line.split("\\s");
                ArrayList gsyms = new ArrayList();
                // Members sit at the odd token positions 1, 3, 5 and so on, each with one wrapper
                // character at both ends that substring strips, so a 6-character token keeps its
                // middle 4. Tokens of 2 characters or fewer are dropped.
                for (int i = 1; i < strings.length; i+=2) {
                    String sym = strings[i];
                    if (sym.length() > 2) {
                        sym = sym.substring(1, sym.length()-1);
                        
                        gsyms.add(sym);
                    }
                }
                
                // A repeated GO id replaces the earlier member list.
                geneSymsInit.put(goid, gsyms);
                
                line = bfr.readLine();
            }
        }
        catch (IOException ex) {
            System.out.println(ex);
        }
    }
    
    
    /**
     * Expects two header lines and then records of three lines: a line holding the GO id, a
     * tab-separated members line, and a line that is skipped.
     */
    public void readMultiMembers(String filename) {
        try {
            FileReader fr = new FileReader(filename);
            BufferedReader bfr = new BufferedReader(fr);
            
            // skip lines
            String line = null;
            String[] strings = null;
            
            bfr.readLine();
            line = bfr.readLine();
            
            while ((line = bfr.readLine()) != null) {
                int startIndex = line.indexOf("\\s") + 1;
                // The GO id is the 10 characters that start at startIndex. If they contain a
                // space, the scan moves to just past the next space and takes 10 characters from
                // there.
                String goid = line.substring(startIndex, startIndex+10);
                
                if (goid.indexOf(" ") > -1) {
                    startIndex = line.indexOf(" ", startIndex)+1;
                    goid = line.substring(startIndex, startIndex+10);
                }
                allGOIDs.add(goid);
                
                line = bfr.readLine();
                // Each member entry is a gene symbol followed by whitespace and its probability,
                // and both are kept as strings.
                strings = line.split("\\t");
                // an empty member line: a cluster with no members
                for (int i = 0; i < strings.length && line.length() > 0; i++) {
                    String[] temp = strings[i].split("\\s");
                    
                    // A gene met in several clusters keeps adding to the same two lists, so
                    // geneSymsFinal and probMemFinal stay aligned by position.
                    if (geneSymsFinal.containsKey(temp[0])) {
                        ((ArrayList)geneSymsFinal.get(temp[0])).add(goid);
                        ((ArrayList)probMemFinal.get(temp[0])).add(temp[1]);
                    }
                    else {
                        ArrayList gids = new ArrayList();
                        gids.add(goid);
                        geneSymsFinal.put(temp[0], gids);
                        
                        ArrayList probs = new ArrayList();
                        probs.add(temp[1]);
                        probMemFinal.put(temp[0], probs);
                    }
                }
                line = bfr.readLine();
            }
        }
        catch (IOException ex) {
            System.out.println(ex);
        }
    }
    
    
    /**
     * For each final gene and each of its GO ids that also exists in the initial table, the gene
     * counts as a new member if it was not listed there; GO ids missing from the initial file are
     * ignored. Example: gene S is initially in G1 and finally only in G2, and S is not listed in
     * the initial G2. S then becomes a new member of G2, is expelled from G1, and adds 1 to
     * countOnce.
     */
    public void countNumClusters() {
        Enumeration it = geneSymsFinal.keys();
        while (it.hasMoreElements()) {
            String gsym = (String)it.nextElement();
            ArrayList gids = (ArrayList)geneSymsFinal.get(gsym);
            ArrayList probs = (ArrayList)probMemFinal.get(gsym);
            for (int i=0; i < gids.size(); i++) {
                String gid = (String)gids.get(i);
                String prob = (String)probs.get(i);
                
                ArrayList gsyms = (ArrayList)geneSymsInit.get(gid);
                
                if (gsyms != null) {
                    if (!gsyms.contains(gsym)) {
                        if (newMembers.containsKey(gid)) {
                            ((ArrayList)newMembers.get(gid)).add(gsym);
                            ((ArrayList)newMemProb.get(gid)).add(prob);
                        }
                        else {
                            ArrayList al = new ArrayList();
                            al.add(gsym);
                            newMembers.put(gid, al);
                            ArrayList probal = new ArrayList();
                            probal.add(prob);
                            newMemProb.put(gid, probal);
                        }
                    }
                }
            }
            
            // The count uses all of the gene's final GO ids, including ones the initial table does
            // not know.
            if (gids.size() == 1) countOnce++;
            if (gids.size() == 2) countTwice++;
            if (gids.size() == 3) countThree++;
            if (gids.size() > 3) countMoreThree++;
        }
        
        // A gene is expelled from an initial cluster when it is missing from the final table or
        // when its final GO ids lack that cluster.
        it = geneSymsInit.keys();
        while (it.hasMoreElements()) {
            String gid = (String)it.nextElement();
            ArrayList gsyms = (ArrayList)geneSymsInit.get(gid);
            boolean found = false;
            for (int i=0; i<gsyms.size(); i++) {
                String gsym = (String)gsyms.get(i);
                found = false;
                if (geneSymsFinal.containsKey(gsym)) {
                    if (!((ArrayList)geneSymsFinal.get(gsym)).contains(gid)) {
                        found = true;
                    }
                }
                else
                    found = true;
                
                if (found) {
                    if (expelMembers.containsKey(gid)) {
                        ((ArrayList)expelMembers.get(gid)).add(gsym);
                    }
                    else {
                        ArrayList al = new ArrayList();
                        al.add(gsym);
                        expelMembers.put(gid, al);
                    }
                }
            }
        }
    }
    
    
    public Hashtable getNewMembers() {
        return newMembers;
    }
    
    
    public Hashtable getNewMemProb() {
        return newMemProb;
    }
    
    
    /**
     * Cluster order follows Hashtable enumeration, which is unspecified. Each member line is the
     * gene and its probability separated by a tab.
     */
    public void writeStat(String filename) {
        try {
            FileWriter fw = new FileWriter(filename);
            PrintWriter pw = new PrintWriter(fw);
            
            pw.println("=== Stat ===");
            pw.println(" = 1: " + countOnce);
            pw.println(" = 2: " + countTwice);
            pw.println(" = 3: " + countThree);
            pw.println(" > 3: " + countMoreThree);
            pw.println();
            
            Enumeration it = newMembers.keys();
            while (it.hasMoreElements()) {
                String g = (String)it.nextElement();
                ArrayList members = (ArrayList)newMembers.get(g);
                ArrayList probs = (ArrayList)newMemProb.get(g);
                pw.println("== "+g+" (#New members = "+members.size()+") ==");
                for (int i=0; i<members.size(); i++) {
                    pw.println(members.get(i) + "\t" + probs.get(i));
                }
                pw.println();
                pw.println();
            }
            pw.close();
            
        }
        catch (IOException e) {
            System.out.println(e);
        }
    }
    
    
    /**
     * Runs the comparison on two datasets and uses a fresh instance for the second, so tables and
     * counters from the first do not carry over. Paths are relative to the working directory, and
     * each output file takes the initial file's name with the prefix "stat-".
     */
    public static void main(String args[]) {
        CluMemberDistrib countMemb = new CluMemberDistrib();
        
        // Yeastall.txt
        countMemb.readInitMembers("scripts/"+initFilename1);
        countMemb.readMultiMembers("scripts/"+multiFilename1);
        countMemb.countNumClusters();
        countMemb.writeStat("scripts/stat-" + initFilename1);
        
        // Yeaststress.txt
        countMemb = new CluMemberDistrib();
        countMemb.readInitMembers("scripts/"+initFilename2);
        countMemb.readMultiMembers("scripts/"+multiFilename2);
        countMemb.countNumClusters();
        countMemb.writeStat("scripts/stat-" + initFilename2);
    }
}
