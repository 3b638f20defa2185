package alvedor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CluAnno {
  private String delimiter;
  private int currPos;
  private String line;
  private final int NUM_FIELDS=15;
  private int numReadTokens;
  private boolean missingTab;
  private int lineNum;
  private Hashtable annoTerms;  // keys are potential gene names and synonyms, elements are CluGeneInfo objects
  private Hashtable goIDAnnoHash;  // keys are GOids, elements are array lists of CluGeneInfo objects
  private String aspect;
  CluGOOnto go;

  private Hashtable ignoreGOTerms;

  public CluAnno(String aspect, CluGOOnto go) {
    delimiter="\t";
    currPos=0;
    line=new String();
    numReadTokens=0;
    missingTab=false;
    lineNum=0;
    annoTerms=new Hashtable();
    goIDAnnoHash=new Hashtable();
    this.aspect=aspect;
    this.go=go;
    ignoreGOTerms=new Hashtable();
  }

  /**
   * Splits the current line on tabs, one field per call; after the 15th field, position and count
   * reset so the next line starts fresh. For "a\tb", calls return "a", then "b", then a third call
   * hits substring(4,3), which throws and sets missingTab.
   */
  private String nextToken() {
    String t=new String();
    int end;
    numReadTokens++;
    end=line.indexOf(delimiter,currPos);
    if (end<0) end=line.length();
    try {
      t=line.substring(currPos,end);
      currPos=end+delimiter.length();
      if (numReadTokens==NUM_FIELDS) {
	numReadTokens=0;
	currPos=0;
      }
    }
    catch (IndexOutOfBoundsException e) {
      missingTab=true;
      System.out.println("Missing tab in line "+lineNum);
    }

    return t;
  }

  private void readIgnoreGOTerms(String filename) {
    FileReader file;
    BufferedReader r;
    String s;
    try {
      file=new FileReader(filename);
      r=new BufferedReader(file);
      while ( (s=r.readLine()) != null) {
	ignoreGOTerms.put(s,new Integer(0));
      }
    }
    catch (IOException e) {}


  }

  public void read(String filename) {
    FileReader file;
    BufferedReader r;
  
    try {
      file=new FileReader(filename);
      r=new BufferedReader(file);
      String dbcode,id,symbol,fullname,qualifier,goid,ref,evidence,
	tsdbo_dbo,aspect,genename,syn,tax,date,src;

      int i,k;
      int numNewPairs=0;
      int numBadLines=0;  // becomes 1 if incomplete line

      // The line field is what nextToken reads, so the line is stored there rather than in a
      // local.
      while ((line=r.readLine())!=null) {
	// Per-line state is reset because a short line can leave the counters partway through.
	missingTab=false;

	numBadLines=0;
	numReadTokens=0;
	currPos=0;
	lineNum++;
	// Empty lines and lines starting with '!' are skipped as headers.
	if (line.length()>0 && line.charAt(0)!='!') {

	  /***** parse the tab-separated fields *****/
	  dbcode=nextToken();
	  if (dbcode.length()==0) numBadLines=1;
	  id=nextToken();
	  if (id.length()==0) numBadLines=1;
	  symbol=nextToken();
	  if (symbol.length()==0) numBadLines=1;
	  qualifier=nextToken();
	  goid=nextToken();
	  if (goid.length()==0) numBadLines=1;
	  ref=nextToken();
	  if (ref.length()==0) numBadLines=1;
	  evidence=nextToken();
	  if (evidence.length()==0) numBadLines=1;
	  src=nextToken();
	  aspect=nextToken();
	  if (aspect.length()==0) numBadLines=1;
	  fullname=nextToken();
	  if (fullname.length()>0) genename=new String(fullname);
	  else genename=id;

	  syn=nextToken();
	  // The twelfth field is only checked for being non-empty; its value is not kept.
	  if (nextToken().toLowerCase().length()==0) numBadLines=1;
	  tax=nextToken();
	  if (tax.length()==0) numBadLines=1;
	  date=nextToken();
	  if (date.length()==0) numBadLines=1;
	  tsdbo_dbo=nextToken();
	  if (tsdbo_dbo.length()==0) numBadLines=1;

	  // The local aspect hides the field; the field must contain this line's aspect code. Lines
	  // with IEA evidence are never stored.
	  if (!missingTab && numBadLines==0 && this.aspect.indexOf(aspect)>-1 && !evidence.equals("IEA")) {
	    // i is reused here and then as the loop counter below.
	    i=go.getIndex(goid);
	    CluTermInfo t=go.getTermInfo(i);
	    ArrayList synonyms=new ArrayList();
	    ArrayList list;  // list of CluGeneInfo objects
	    int idx;



	    // add symbol to list of possible synonyms for gene
	    synonyms.add(symbol);

	    // add syn (consisting of additional synonyms separated by |) to
	    // list of possible synonyms for gene
	    String[] ss=syn.split("\\|");
	    for (i=0;i<ss.length;i++) {
	      if (ss[i].length()>0) synonyms.add(ss[i]);
	    }

	    // add each synonym and the gene symbol to the annoTerms hash such that
	    // the keys of the hash are the synonyms and map to
	    // the CluGeneInfo object for the gene
	    for (i=0;i<synonyms.size();i++) {
	      String g=(String)synonyms.get(i);
	      CluGeneInfo gi=null;
	      int oldGene=0;
	      if (annoTerms.containsKey(g)) {
		gi=(CluGeneInfo)annoTerms.get(g);
		oldGene=1;
	      }
	      else {   // new potential gene name found
		gi=new CluGeneInfo(g);
		// A name already in annoTerms keeps the gene it first mapped to, so the official name is
		// set only once.
		gi.setOfficialName(symbol);

		oldGene=0;
		annoTerms.put(g,gi);
	      }

	      // check for GO annotations.  k iterates over the ancestor list of the term.
	      if (t!=null) {
	      // The gene is added under every ancestor of the term, not just the term itself.
	      for (k=0;k<t.getNumKAncestors();k++) {
		idx=t.getKAncestorIndex(k);
		CluTermInfo pt=go.getTermInfo(idx);

		if (pt!=null) {
		  String s2=pt.getGOid();
		  gi.addGOid(s2,evidence);
		  if (oldGene==0) numNewPairs++;
		  if (goIDAnnoHash.containsKey(s2)) {
		    list=(ArrayList)goIDAnnoHash.get(s2);
		    // A gene is listed at most once per GO id.
		    if (!list.contains(gi))
		      list.add(gi);
		  }
		  else {
		    list=new ArrayList();
		    list.add(gi);
		    goIDAnnoHash.put(s2,list);
		  }
		}
	      }  // end k for loop 
	      } // end if


	    }

	  }
	}
      }

    }
    catch (IOException e) {
      JFrame f=new JFrame();
      f.setLocation(200,200);
      JOptionPane.showMessageDialog(f, filename+" cannot be opened.","Error",
				    JOptionPane.ERROR_MESSAGE);
    }

  }

  public Hashtable getGOidAnnoHash() {
    return goIDAnnoHash;
  }

  public int numAnnoTerms() {
    return annoTerms.size();
  }

  public CluGeneInfo getGeneInfo(String gene) {
    CluGeneInfo g=null;
    if (annoTerms.containsKey(gene)) {
      g=(CluGeneInfo)annoTerms.get(gene);
    }
    return g;
  }

  public Hashtable getAllGenes() {
    return annoTerms;
  }

  /**
   * Unknown GO ids give 0.
   */
  public int getNumAnnoGenes(String goid) {
    ArrayList list;
    int n=0;
    list=(ArrayList)goIDAnnoHash.get(goid);
    if (list!=null) n=list.size();
    return n;
  }

  /**
   * Counts distinct genes over all GO ids.
   */
  public int getTotalNumAnnoGenes() {
    int n=0;
    String s;
    ArrayList list,list2;
    list2=new ArrayList();
    CluGeneInfo gi;
    for (Enumeration e=goIDAnnoHash.keys();e.hasMoreElements() ;) {
      s=(String)e.nextElement();
      list=(ArrayList)goIDAnnoHash.get(s);
      for (int i=0;i<list.size();i++) {
	gi=(CluGeneInfo)list.get(i);
	if (!list2.contains(gi)) list2.add(gi);
      }
    }
    return list2.size();
  }
}
