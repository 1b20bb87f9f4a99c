package com.cyrenia.modules.ejbframework.step.jsp.pages;

import com.cyrenia.modules.ejbframework.step.jsp.AbstractPage;
import com.cyrenia.modules.ejbframework.step.jsp.IJspGenerationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ErrorPage extends AbstractPage {
public ErrorPage() {
}
/**
 * Copies the error page template unchanged to the output directory.
 */
public void createPage(IJspGenerationContext context) throws Exception {
  // The template is copied byte for byte with no substitution, which is why the template name and
  // the output name are the same.
  File source = new File(context.getTemplateDir(), getTemplateName(context));
  FileInputStream in = new FileInputStream(source);
  try {
    FileOutputStream out = new FileOutputStream(context.getPageOutputDir() +  
                                                getOutputFileName(context));
    try {
      // The cast to int assumes the file is smaller than 2 GB; reads repeat until all is read.
      int length = (int)source.length();
      byte[] buffer = new byte[length];
      int offset = 0;
      while (offset < length) {
        int count = in.read(buffer, offset, length - offset);
        if (count < 0) {
          break;
        }
        offset += count;
      }
      out.write(buffer, 0, offset);
    } finally {
      out.close();
    }
  } finally {
    in.close();
  }
}
/**
 * @return java.lang.String
 */
public String getAdapterName(IJspGenerationContext context) {
  // An empty adapter name goes with this page not being generated from a template.
  return "";
}
/**
 * @return java.lang.String
 */
public String getOutputFileName(IJspGenerationContext context) {
  return "ErrorPage.jsp";
}
/**
 * @return java.lang.String
 */
public String getTemplateName(IJspGenerationContext context) {
  return "ErrorPage.jsp";
}
}
