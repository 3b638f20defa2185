package alvedor;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Equality uses the name alone. belongsToGOid keeps GO ids in first-insertion order, and
 * evidenceCode maps each of those ids to its list of codes.
 */
public class CluGeneInfo {
    String name = new String();
    ArrayList belongsToGOid = new ArrayList();
    Hashtable evidenceCode = new Hashtable();
    String officialName = new String();

    public CluGeneInfo(String name) {
	this.name = name;
    }

    // Sets the official name of a gene.
    public void setOfficialName(String _name) {
      officialName = _name;
    }

    // Get the official name of a gene.
    public String getOfficialName() {
      return officialName;
    }


    /**
     * A new id is appended and gets a fresh evidence list. A repeated id only appends the code, so
     * one id can carry several codes, repeats included.
     */
    public void addGOid(String id, String eviCode) {
	if (!belongsToGOid.contains(id)) {
	    belongsToGOid.add(id);
	    ArrayList al = new ArrayList();
	    al.add(eviCode);
	    
	    evidenceCode.put(id, al);
	}
	else {
	    ((ArrayList) evidenceCode.get(id)).add(eviCode);
	}

	return;
    }

    public String getName() {
	return name;
    }

    public String getGOid(int index) {
	return (String) belongsToGOid.get(index);
    }

    /**
     * The index is the id's position in belongsToGOid, which is the order of the first addGOid
     * calls.
     */
    public ArrayList getEviCodes(int index) {	
	String id = (String) belongsToGOid.get(index);

	return (ArrayList) evidenceCode.get(id);
    }

    public ArrayList getEviCodes(String id) {
	return getEviCodes(belongsToGOid.indexOf(id));
    }

    /**
     * This is the gene's own list, so changes made through it change the gene.
     */
    public ArrayList getGOids() {
	return belongsToGOid;
    }

    public void removeGOid(String id) {
	// Only the id list changes. Later ids shift down one place, so indices used with getGOid or
	// getEviCodes(int) move.
	if (belongsToGOid.contains(id))
	    belongsToGOid.remove(id);

	return;
    }

    public int numBelongsTo() {
	return belongsToGOid.size();
    }

    public boolean equals(Object other) {
	boolean res = false;
	CluGeneInfo otherGene = (CluGeneInfo)other;

	if (name.equals(otherGene.name)) {
	    res = true;
	}

	return res;
    }

    public String toString() {
	return name + " [" + officialName + "]";
    }

    // Returns the gene ontology ids, that belong to GOids of the passed-in gene object.
    public ArrayList getSameGOids(CluGeneInfo gene) {
      ArrayList samegoids = new ArrayList();
      int numgoids = gene.numBelongsTo();
      for (int i=0;i<numgoids;i++) {
	String goid = gene.getGOid(i);
	if (belongsToGOid.contains(goid)) {
	  samegoids.add(goid);
	}
      }
      return samegoids;
    }

    // Returns a true or false depending on whether the gene we have, is associated with the passed-in gene ontology id.
    public boolean containsGOids(String goid) {
      boolean exists = false;
      if (belongsToGOid.contains(goid)) exists = true;
      return exists;
    }

}
