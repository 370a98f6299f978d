/**
 * Pairs a person with index data (file, title, names, ID) and sorts such entries in place by one
 * of the order constants, with a second key breaking ties.
 */
class IndividualIndex {
	String file;
	StringBuffer title;
	StringBuffer names;
	Individual p;
	int ID;

	static final int None = 0;
	static final int First = 1;
	static final int Last = 2;
	static final int Birthdate = 3;
	static final int Birthday = 4;

	/**
	 * Exchange sort, quadratic in length. Entries missing a year or month go to the end. None
	 * leaves x at 0, so nothing moves. Example: for First, "Anna Smith" before "Anna Brown" ties
	 * on first name; then Last compares "Smith" with "Brown", x>0, swap.
	 */
	public static void sortEntries(IndividualIndex[] s, int order) {
		for(int i=0;i<s.length;i++) {
			for(int j=i+1;j<s.length;j++) {
				int o=order;
				int x=0;
				for(int l=0;x==0 && l<2;l++) {
					switch(o) {
					case First:
						x=s[i].p.firstname.compareTo(s[j].p.firstname);
						o=Last;
						break;
					case Last:
						x=s[i].p.lastname.compareTo(s[j].p.lastname);
						o=First;
						break;
					case Birthdate:
						// When both lack a year, x is -1, so their order is kept.
						if(s[j].p.birth==null || s[j].p.birth.year==0)
							x=-1;
						else if(s[i].p.birth==null || s[i].p.birth.year==0)
							x=1;
						else
							x=s[i].p.birth.year - s[j].p.birth.year;
						o=Birthday;
						break;
					case Birthday:
						if(s[j].p.birth==null || s[j].p.birth.month==0)
							x=-1;
						else if(s[i].p.birth==null || s[i].p.birth.month==0)
							x=1;
						else
							if((x=s[i].p.birth.month-s[j].p.birth.month) == 0)
								if ((x=s[i].p.birth.day - s[j].p.birth.day) == 0)
									x=s[i].p.birth.year - s[j].p.birth.year;
						o=Last;
						break;
					}
				}
				if(x>0) {
					IndividualIndex temp=s[i];
					s[i]=s[j];
					s[j]=temp;
				}
			}
		}
	}
}
