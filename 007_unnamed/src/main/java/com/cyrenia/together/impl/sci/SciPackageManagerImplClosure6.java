package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;

import java.util.StringTokenizer;

// Resolves a qualified package name to an existing folder under the given project root.

public final class SciPackageManagerImplClosure6
    implements UnaryOperation
{

    /**
     * Captured once per lookup; the operation is then applied to each project root in turn.
     */
    public SciPackageManagerImplClosure6(String modelPart, String qualifiedName, SciPackageManagerImpl packageManager)
    {
        this.modelPart = modelPart;
        this.qualifiedName = qualifiedName;
        this.packageManager = packageManager;
    }

    public Object execute(Object argument)
    {
        ProjectRoot projectRoot = (ProjectRoot)argument;
        String access = projectRoot.getAccess();
        // Roots marked "skip" never contribute a package folder.
        if("skip".equals(access))
            return null;
        // A null modelPart matches roots of any model part.
        if(modelPart != null && !modelPart.equals(packageManager.getModelPart(projectRoot)))
            return null;
        String packagePrefix = projectRoot.getPackagePrefix();
        // The root must cover the name: with prefix "com.acme", the name "com.acme.util" passes
        // and "org.x" is rejected.
        if(packagePrefix != null && !qualifiedName.startsWith(packagePrefix))
            return null;
        if(packagePrefix != null && packagePrefix.length() > 0 && !packagePrefix.endsWith(".")
            && qualifiedName.length() > packagePrefix.length() && qualifiedName.charAt(packagePrefix.length()) != '.')
            return null;
        VirtualFile virtualFile = projectRoot.getVirtualFile();
        String s = packagePrefix != null ? qualifiedName.substring(packagePrefix.length()) : qualifiedName;
        // Stripping the prefix leaves a leading dot, e.g. "com.acme.util" minus "com.acme" gives
        // ".util", so it is dropped before splitting.
        if(s.startsWith("."))
            s = s.substring(1);
        StringTokenizer stringTokenizer = new StringTokenizer(s, ".");
        do
        {
            // All segments resolved: the folder is re-checked against the root that actually owns
            // it, which may be a nested root with other access or model part.
            if(!stringTokenizer.hasMoreTokens())
            {
                if(Diagnostic.assertWithMessage("findRoot() returns under root!", (projectRoot = ProjectAccess.getProject().findRoot(virtualFile)) != null))
                {
                    if("skip".equals(projectRoot.getAccess()))
                        return null;
                    if(modelPart != null && !modelPart.equals(packageManager.getModelPart(projectRoot)))
                        return null;
                    return virtualFile;
                } else
                {
                    return null;
                }
            }
            // Each segment must name an existing child folder; '*' in a segment stands for a dot
            // inside one folder name.
            if((virtualFile = virtualFile.getChild(stringTokenizer.nextToken().replace('*', '.'))) == null || !virtualFile.exists())
                return null;
        } while(true);
    }

    public final String qualifiedName;
    public final SciPackageManagerImpl packageManager;
    public final String modelPart;
}
