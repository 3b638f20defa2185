/*
 * Holds one GO term of the ontology graph: its name, its GO id, its position index, and parent and
 * child links given as Integer indices of other terms. CluHierBuild walks the child lists and
 * fills kAncestorIndices through addKAncestorIndex; callers then read them by position or test
 * hasKAncestor. setOntology, getOntology and isOntology map the three namespace names to the
 * characters 'F', 'P' and 'C'.
 */
package alvedor;

import java.util.ArrayList;
import java.util.LinkedList;

public class CluTermInfo {
    private String termname = new String();
    private int termindex = 0;
    private int kTermIndex = -1;
    private String GOid = new String();
    private int numChildbelow = 0;
    private char ontology;
    private LinkedList children = new LinkedList();
    private LinkedList parents = new LinkedList();
    /**
     * Distinct ancestor indices in the order they were first added. A term reached by several
     * paths can collect several of them.
     */
    ArrayList kAncestorIndices = new ArrayList();
    
    
    // constructor
    public CluTermInfo(String name, int termIndex, String GOid) {
        termname = name;
        termindex = termIndex;
        this.GOid = GOid;
    }
    
    
    /**
     * termindex keeps its default of 0 here, so getIndex cannot tell such a term from the term
     * built with index 0.
     */
    public CluTermInfo(String name, String GOid) {
        termname = name;
        this.GOid = GOid;
    }
    
    
    // add a child to this term
    public void addChild(Integer id) {
        children.add(id);
        return;
    }
    
    
    // add a parent to this term
    public void addParent(Integer id) {
        parents.add(id);
        return;
    }
    
    
    // print termname as string
    public String toString() {
        return termname;
    }
    
    
    public String getName() {
        return termname;
    }
    
    
    // get the number of children
    public int getNumChildren() {
        return children.size();
    }
    
    
    // get the index
    public int getIndex() {
        return termindex;
    }
    
    
    // get the number of parents
    public int getNumParents() {
        return parents.size();
    }
    
    
    // return the list of children
    public LinkedList getChildren() {
        return children;
    }
    
    
    // return the GO-ID
    public String getGOid() {
        return GOid;
    }
    
    
    // add a k-ancestor index
    public void addKAncestorIndex(int index) {
        Integer val = new Integer(index);
        // -1 means no ancestor and is dropped. contains compares Integers by value, so adding 5
        // twice stores it once.
        if (index != -1 && !kAncestorIndices.contains(val)) {
            kAncestorIndices.add(val);
        }
        
        return;
    }
    
    
    // get a k-ancestor
    public int getKAncestorIndex(int index) {
        Integer val = null;
        
        try {
            val = (Integer)kAncestorIndices.get(index);
        }
        catch (IndexOutOfBoundsException e) {
            System.out.println(e);
        }
        
        return val.intValue();
    }
    
    
    // get number of k-ancestor indices
    public int getNumKAncestors() {
        return kAncestorIndices.size();
    }
    
    
    /**
     * An unrecognised name leaves ontology as it was.
     */
    public void setOntology(String str) {
        if (str.equals("molecular_function")) {
            ontology = 'F';
        }
        if (str.equals("biological_process")) {
            ontology = 'P';
        }
        if (str.equals("cellular_component")) {
            ontology = 'C';
        }
        
        return;
    }
    
    
    public String getOntology() {
        String str = null;
        
        if (ontology == 'F') {
            str = "molecular_function";
        }
        if (ontology == 'P') {
            str = "biological_process";
        }
        if (ontology == 'C') {
            str = "cellular_component";
        }
        
        return str;
    }
    
    
    /**
     * Needs an exact namespace name. A term whose ontology was never set gives false for every
     * input.
     */
    public boolean isOntology(String str) {
        boolean res = false;
        
        if (str.equals("molecular_function") && ontology == 'F') {
            res = true;
        }
        if (str.equals("biological_process") && ontology == 'P') {
            res = true;
        }
        if (str.equals("cellular_component") && ontology == 'C') {
            res = true;
        }
        
        return res;
    }
    
    public boolean hasKAncestor() {
        
        if(kAncestorIndices.size() > 0){
            return true;
        }
        else{
            return false;
        }
    }
}
