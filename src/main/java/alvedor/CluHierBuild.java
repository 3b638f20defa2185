/*
 * Assigns k-ancestors to GO terms by a depth-first recursion over child indices into GOTerms, and
 * records each result on the child through addKAncestorIndex. generate uses a fixed depth: a term
 * at that depth becomes the k-ancestor of itself and of every term below it. generateSlim instead
 * uses a chosen set of general GO ids and keeps a stack whose front holds the nearest general term
 * on the current path. Both methods keep their progress in fields, so an instance should run one
 * traversal from a root index.
 */
package alvedor;

import java.util.ArrayList;
import java.util.LinkedList;

public class CluHierBuild {
    ArrayList GOTerms, generalGOTerms;
    int level, ancestorIndex;
    ArrayList stack;

    /**
     * level is compared with the currentLevel values that generate passes down, so its meaning
     * depends on the currentLevel given in the first call.
     */
    public CluHierBuild(ArrayList list, ArrayList generalGOTerms, int level) {
	GOTerms = list;
	this.level = level;
	ancestorIndex = -1;
    this.generalGOTerms = generalGOTerms;
    
    stack = new ArrayList();
    }

    
    
    /**
     * level stays -1 here, and generateSlim never reads it.
     */
    public CluHierBuild(ArrayList list, ArrayList generalGOTerms) {
	GOTerms = list;
	level = -1;
	ancestorIndex = -1;
    this.generalGOTerms = generalGOTerms;
    
    stack = new ArrayList();
    }

    
    public void generateSlim(int currentIndex, int currentLevel) {
	CluTermInfo termInfo = (CluTermInfo) GOTerms.get(currentIndex);
	LinkedList children = termInfo.getChildren();
    Integer ancestor;
    String termID = termInfo.getGOid();
    
    if(generalGOTerms.contains(termID)){
        ancestorIndex = termInfo.getIndex();
        ancestor = new Integer(ancestorIndex);
        // The contains check keeps a general term that is reached again through a second parent
        // from being pushed twice.
        if(!stack.contains(ancestor)){
            stack.add(0, ancestor);
        }
    }
   
	for (int i=0; i < children.size(); i++) {
	    int childID = ((Integer)children.get(i)).intValue();

	    generateSlim(childID, currentLevel+1);
                
                CluTermInfo child = ((CluTermInfo) GOTerms.get(childID));
                      
                
                // When the child's subtree has returned, the front of the stack is the nearest
                // general term at or above the child, so a general child is recorded as its own
                // k-ancestor.
                if(stack.size() > 0){
                    
                    ancestor = ((Integer)stack.get(0));
                    child.addKAncestorIndex(ancestor);


                   // If the child is itself that front entry, its subtree is finished: it is
                   // popped, and the child also records the next general term above it.
                   if(child.getIndex() ==  ancestor.intValue()){ 
                       //child is the general term on top of the stack: pop it
                       stack.remove(0);
                       if(stack.size() > 0){
                           //child must obtain ancestorIndex of the previous term
                           ancestor = (Integer)stack.get(0);
                           
                           child.addKAncestorIndex(ancestor);
                       }
                         
                   }
                }

	}
        
	return;
    }
    
    
    public void generate(int currentIndex, int currentLevel) {
	CluTermInfo termInfo = (CluTermInfo) GOTerms.get(currentIndex);
	LinkedList children = termInfo.getChildren();

	for (int i=0; i < children.size(); i++) {
	    int childID = ((Integer)children.get(i)).intValue();

	    if (currentLevel == level) {
		ancestorIndex = termInfo.getIndex();
	    }

	    generate(childID, currentLevel+1);

	    // a term at the level is its own k-ancestor, a term above it has none
	    if (currentLevel+1 <= level) {
		// Example with level 2: a child at depth 1 gets -1, which addKAncestorIndex ignores. A
		// child at depth 2 gets its own index. A deeper child keeps the index that its depth-2
		// ancestor set before recursing.
		ancestorIndex = (currentLevel+1 == level) ? childID : -1;
	    }
	    ((CluTermInfo) GOTerms.get(childID)).addKAncestorIndex(ancestorIndex);
	}

	return;
    }
}
