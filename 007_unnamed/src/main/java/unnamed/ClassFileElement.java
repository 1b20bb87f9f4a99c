package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

public class ClassFileElement extends SourceFile
{

   public ClassFileElement()
   {
   }

   public ClassFileElement(VirtualFile f)
   {
      super(f);
   }

   public String getCategory()
   {
      return "design";
   }

   /** A diagram file is of the design language (its category) whatever its file's name. */
   public String getLanguage()
   {
      return getCategory();
   }

   public Object clone()
   {
      // Fills a fresh instance through copyTo instead of Object.clone, so the copy is always a
      // ClassFileElement.
      return copyTo(new ClassFileElement());
   }

   public Object copyTo(ClassFileElement elem)
   {
      // as a source file's copy: the copied declarations belong to the copy
      super.copyInto(elem);
      return elem;
   }
}
