class IndividualIndex {
	String file;
	StringBuffer title;
	StringBuffer names;
	Individual p;
	int ID;

	static int None = 0;
	static int First = 1;
	static int Last = 2;
	static int Birthdate = 3;
	static int Birthday = 4;

	public static void sortEntries(IndividualIndex[] s, int order) {
		for(int i=0;i<s.length;i++) {
			for(int j=i+1;j<s.length;j++) {
				int o=order;
				int x=0;
				for(int l=0;x==0 && l<2;l++) {
					switch(o) {
					case 1: // First
						try {
							x=s[i].p.firstname.compareTo(s[j].p.firstname);
						} catch (ArrayIndexOutOfBoundsException ex) {
							x=s[i].p.firstname.compareTo(s[j].p.firstname);
						}
						o=Last;
						break;
					case 2: // Last
						try {
							x=s[i].p.lastname.compareTo(s[j].p.lastname);
						} catch (ArrayIndexOutOfBoundsException ex) {
							x=s[i].p.lastname.compareTo(s[j].p.lastname);
						}
						o=First;
						break;
					case 3: // Birthdate
						if(s[j].p.birth==null || s[j].p.birth.year==0)
							x=-1;
						else if(s[i].p.birth==null || s[i].p.birth.year==0)
							x=1;
						else
							x=s[i].p.birth.year - s[j].p.birth.year;
						o=Birthday;
						break;
					case 4: // Birthday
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
