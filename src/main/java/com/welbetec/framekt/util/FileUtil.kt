/*
 * Helpers for files on disk: copying a file to a new "(n)" name in the same directory, deleting
 * one file or a list, renaming while keeping the extension, and extracting a zip archive. copyFile
 * depends on buildUniquePath to pick its target name, and unzip depends on resolveEntry to place
 * each entry. copyFile catches every exception, logs it and returns false. unzip lets IOException
 * and other failures propagate, closing the archive on the way out.
 */
package com.welbetec.framekt.util

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.regex.Pattern
import java.util.zip.ZipFile

object FileUtil {

    // 生成同目录下不重复的文件路径，文件名后加 (n)
    private fun buildUniquePath(fileFullPath: String): String {
        val file = File(fileFullPath)
        val fileName = file.name
        // The name is split on dots, and every part but the last is joined with no dots: "a.b.txt"
        // gives first "ab" and last ".txt", and "photo.jpg" gives the default "photo(1).jpg".
        val array = fileName.split(".")
        val sb = StringBuilder()
        for (i in array.indices) {
            if (i != array.size - 1) {
                sb.append(array[i])
            }
        }
        val first = sb.toString()
        val last = "." + array[array.size - 1]
        var fullName: String = first + "(" + "1" + ")" + last
        var index = 1
        // 正则表达式匹配文件名是否重复
        val pattern = Pattern.compile(
            "${first.replace("(", "\\(").replace(")", "\\)")}[(][0-9]+[)]$last"
        )
        // parentFile!! throws NullPointerException for a path with no parent; a null listing is
        // treated as no files.
        val files = file.parentFile!!.listFiles() ?: emptyArray()
        for (item in files) {
            // 如果文件名重复，则继续在文件名后面加后缀（2）.(3)....(n)
            val m = pattern.matcher(item.name)
            if (m.find()) {
                // Every matching file raises the counter.
                val lastName = item.name
                // The number is read between the first "(" and the first ")", so "photo(3).jpg"
                // gives 3; anything there that is not an integer makes toInt throw.
                val start = lastName.indexOf("(") + 1
                val end = lastName.indexOf(")")
                val tmp = lastName.substring(start, end).toInt()
                // index ends as the largest number seen plus one, whatever the listing order: with
                // photo(1).jpg and photo(3).jpg present it becomes 4.
                if (tmp >= index) {
                    index = tmp + 1
                }
                // The name is rebuilt from the matched file's text before "(" and after ")", so
                // with the example above the result is photo(4).jpg.
                fullName = lastName.substring(0, lastName.indexOf("(") + 1) +
                        index + lastName.substring(lastName.indexOf(")"), item.name.length)
            }
        }
        return "${file.parentFile!!.absolutePath}/$fullName"
    }

    /**
     * 复制文件
     */
    fun copyFile(oldPath: String, function: ((String) -> Unit)? = null): Boolean {
        var bytesum = 0
        var byteread: Int
        try {
            val oldFile = File(oldPath)
            // The new path is chosen before the existence check. If the source is absent, the
            // callback is not called and false is returned.
            val newPath = buildUniquePath(oldPath)
            if (oldFile.exists()) { // 文件存在时
                val inStream: InputStream = FileInputStream(oldPath) // 读入原文件
                val fs = FileOutputStream(newPath)
                // Data moves in 1444-byte chunks; bytesum is a running total printed to stdout
                // after each chunk.
                val buffer = ByteArray(1444)
                while (inStream.read(buffer).also { byteread = it } != -1) {
                    bytesum += byteread // 字节数 文件大小
                    println(bytesum)
                    fs.write(buffer, 0, byteread)
                }
                inStream.close()
                fs.close()
                // The callback gets the new path only after both streams are closed and every byte
                // is written.
                function?.invoke(newPath)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.log("FileUtil", e.message)
        }
        return false
    }


    // 删除文件
    fun deleteFile(filePath: String): Boolean {
        var flag = false
        val file = File(filePath)
        // Returns false both when the file is absent and when delete fails.
        if (file.exists()) {
            flag = file.delete()
        }
        return flag
    }

    // 重命名
    fun renameFile(filePath: String, reName: String): Boolean {
        val file = File(filePath)
        var boo: Boolean
        // The prefix runs through the last "/" and the suffix starts at the last "." after it,
        // or is empty. For example, /x/y.jpg renamed to z gives /x/z.jpg.
        val startPath = filePath.substring(0, filePath.lastIndexOf("/") + 1)
        val dotIndex = filePath.lastIndexOf(".")
        val subName = if (dotIndex > filePath.lastIndexOf("/")) filePath.substring(
            dotIndex, filePath.length
        ) else ""
        val name: String = startPath + reName + subName
        val newFile = File(name)
        // renameTo reports failure by returning false rather than throwing.
        boo = file.renameTo(newFile)
        return boo
    }

    /**
     * Walks the list recursively from index i, so pass 0 to cover the whole list. It returns true
     * only when the index reaches the end. It stops and returns false at the first path that does
     * not exist: with ["a", "b"] and "b" missing, "a" is deleted and false is returned. The result
     * of delete is not checked, and recursion depth grows with the list length.
     */
    fun deleteFiles(filePaths: List<String>, i: Int): Boolean {
        if (i < filePaths.size) {//判断是否删除完了
            val file = File(filePaths[i])
            if (file.exists()) {
                file.delete()
                return deleteFiles(filePaths, i + 1)//递归调用
            }
        } else {
            return true
        }
        return false
    }

    fun unzip(zipFile: File, extractedPath: String?): File {
        val dstFile: File
        // A trailing ".zip" is removed from the name.
        dstFile = File(extractedPath, zipFile.name.replace(Regex("\\.zip$"), ""))
        if (!dstFile.exists()) {
            dstFile.mkdirs()
        }

        val zipFil = ZipFile(zipFile)
        try {
        val zipEntries = zipFil.entries()
        while (zipEntries.hasMoreElements()) {
            val entry = zipEntries.nextElement()
            val fileName = entry.name
            val stream = zipFil.getInputStream(entry)
            if (entry.isDirectory) {
                resolveEntry(extractedPath, fileName).mkdir()
                continue
            }
            // Each entry's location comes from resolveEntry, which resolves the entry name against
            // extractedPath.
            val file = resolveEntry(extractedPath, fileName)
            file.parentFile?.mkdirs()
            file.createNewFile()
            val fos = FileOutputStream(file)
            val bytes = ByteArray(1024)
            var length = 0
            // Copies in 1024-byte chunks until read returns -1 at the end of the entry.
            while (stream.read(bytes).also { length = it } > 0) {
                fos.write(bytes, 0, length)
            }
            stream.close()
            fos.close()
        }
        } finally {
            // Closing in finally releases the archive even when an entry throws partway.
            zipFil.close()
        }
        return dstFile
    }

    private fun resolveEntry(extractedPath: String?, entryName: String): File {
        // Canonical paths resolve ".." and symbolic links before they are compared.
        val base = File(extractedPath, "").canonicalFile
        val target = File(extractedPath, entryName).canonicalFile
        // Adding the separator stops a sibling such as "/out2" from passing as inside "/out". An
        // entry named "../x" resolves outside the base and throws.
        if (target != base && !target.path.startsWith(base.path + File.separator)) {
            throw IOException("Entry is outside of the target dir: $entryName")
        }
        return target
    }
}
